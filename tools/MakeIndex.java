// Writes the search index (Lucene 2.9) that tools/make-data.sh packs into data.zip.
// Input lines: id|symbol|score|score_de|English name|German name, one per category or unit, in
// index order; writes <out>/en, <out>/de and <out>/score_de with the same documents in that order.
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.apache.lucene.analysis.*;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;

public class MakeIndex {
    public static void main(String[] args) throws Exception {
        // symbols and names are searched word by word, in lower case
        Analyzer words = new Analyzer() {
            public TokenStream tokenStream(String field, Reader reader) {
                return new LowerCaseFilter(new WhitespaceTokenizer(reader));
            }
        };
        IndexWriter en = writer(args[1] + "/en", words), de = writer(args[1] + "/de", words),
                scoreDe = writer(args[1] + "/score_de", words);
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            String[] d = line.split("\\|", -1);
            boolean unit = d[0].contains("_");
            Document e = new Document();
            e.add(new Field(unit ? "unit_id" : "category_id", d[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
            if (unit) {
                e.add(new Field("symbol", d[1], Field.Store.NO, Field.Index.ANALYZED));
            }
            e.add(new Field("lang_en", d[4], Field.Store.YES, Field.Index.ANALYZED));
            e.add(new Field("score", d[2], Field.Store.YES, Field.Index.NO));
            en.addDocument(e);
            Document g = new Document();
            g.add(new Field("lang_de", d[5], Field.Store.YES, Field.Index.ANALYZED));
            de.addDocument(g);
            Document s = new Document();
            s.add(new Field("score", d[3].isEmpty() ? d[2] : d[3], Field.Store.YES, Field.Index.NO));
            scoreDe.addDocument(s);
        }
        for (IndexWriter w : new IndexWriter[] {en, de, scoreDe}) {
            w.optimize();
            w.close();
        }
    }

    static IndexWriter writer(String dir, Analyzer analyzer) throws Exception {
        return new IndexWriter(FSDirectory.open(new File(dir)), analyzer, true, IndexWriter.MaxFieldLength.UNLIMITED);
    }
}
