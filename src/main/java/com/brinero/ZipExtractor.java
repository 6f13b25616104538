/*
 * Unpacks entries from a zip stream into a directory: either all files except one name, or only
 * the first entry with a given name. Both extract methods pass each entry through resolveEntry
 * before writing, create directory entries that don't exist yet, and copy file data with
 * copyStream, ignoring its count. They close the zip stream on each normal return and return false
 * only when a directory can't be created.
 */
package com.brinero;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    // Extracts every file entry into the directory except the one named excludedName.
    public static boolean extractExcept(InputStream inputStream, File dir, String excludedName) throws IOException {
        File entryFile;
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                zipInputStream.close();
                return true;
            }
            entryFile = resolveEntry(dir, nextEntry.getName());
            if (!nextEntry.isDirectory()) {
                // The match is on the last path part, so with excludedName skip.txt an entry
                // a/b/skip.txt is also skipped.
                if (!entryFile.getName().equals(excludedName)) {
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    try {
                        copyStream(zipInputStream, fileOutputStream);
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        // On a copy failure, the zip stream is closed before rethrowing, and
                        // finally still closes the output file.
                        zipInputStream.close();
                        throw e;
                    } finally {
                        fileOutputStream.close();
                    }
                }
                // Closes the current entry, whether it was written or skipped, before the next one
                // is read.
                zipInputStream.closeEntry();
            } else if (entryFile.exists()) {
                continue;
            } else if (!entryFile.mkdirs()) {
                zipInputStream.close();
                // A directory that can't be created stops extraction; no later entries are read.
                return false;
            }
        }

    }

    // Extracts only the file entry named name, replacing an existing file.
    public static boolean extractNamed(InputStream inputStream, File dir, String name) throws IOException {
        File entryFile;
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                zipInputStream.close();
                // Also true when no entry matched, so true alone doesn't mean the file was
                // written.
                return true;
            }
            entryFile = resolveEntry(dir, nextEntry.getName());
            if (!nextEntry.isDirectory()) {
                // Only the first matching entry is written, and the method returns right after it.
                if (entryFile.getName().equals(name)) {
                    System.out.println("fiel exists: " + entryFile.exists());
                    entryFile.delete();
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    try {
                        copyStream(zipInputStream, fileOutputStream);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                        // Both streams are closed here whether or not the copy succeeds.
                        zipInputStream.close();
                    }
                    return true;
                }
            } else if (entryFile.exists()) {
                continue;
            } else if (!entryFile.mkdirs()) {
                zipInputStream.close();
                return false;
            }
        }

    }

    // Resolves an entry name against the directory, rejecting names that lead outside it.
    private static File resolveEntry(File dir, String name) throws IOException {
        File target = new File(dir, name);
        // Canonical paths resolve .. parts and links. For example, dir /data/x with name ../y
        // gives /data/y, which fails the check below.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/xy/f from passing as inside
        // /data/x; a name that resolves to dir itself is allowed.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return target;
    }

    // Returns the number of bytes copied, or -1 if it exceeds the int range.
    private static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {

        long total = 0;
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                // Counting in a long avoids overflow: a 4096-byte stream returns 4096, while a 3
                // GB stream returns -1.
                return total > Integer.MAX_VALUE ? -1 : (int) total;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }

    }
}
