/*
 * Downloads a zipped rates file over HTTP, extracts the entry named rss2.csv, and turns its rows
 * into currency units that are saved through CategoryUnitDao. The first CSV line holds the rates
 * timestamp as a long, and each further line holds an id and a rate; rows whose rate is not
 * numeric are skipped. After saving, it reloads the currency category if the rates changed and
 * broadcasts a finished intent carrying that flag. Failures of any kind, checked ones included,
 * reach the caller unchanged through sneakyThrow.
 */
package com.brinero.currency;

import android.content.Context;
import android.content.Intent;

import com.brinero.FileUtils;
import com.brinero.UnitManager;
import com.brinero.db.CategoryUnitDao;
import com.brinero.model.CurrencyUpdate;
import com.brinero.model.Unit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Class to manage updating the currency rates from a downloaded rates file.
 */
public final class CurrencyDownloader {

	/**
	 * Download the currency CSV file and save to the database.
	 *
	 * @return the localized date of the downloaded rates, or null if the file holds no rates
	 */
	public static String download(final String url, final Context context) {
		try {
			// Create HTTP client
			HttpClient httpClient = createHttpClient();
			HttpGet httpGet = new HttpGet();
			URI uri;
			uri = new URI(url);
			httpGet.setURI(uri);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int status = httpResponse.getStatusLine().getStatusCode();

			switch (status) {
			case 200:
				HttpEntity httpEntity = httpResponse.getEntity();
				// The whole response body is buffered in memory before it is unzipped.
				InputStream is = new ByteArrayInputStream(EntityUtils.toByteArray(httpEntity));
				String rateCSV = readRateCsv(is);
				CurrencyUpdate update = new CurrencyUpdate();
				// If the CSV has fewer than two rows, it returns null without touching the
				// database; for example, a missing rss2.csv entry gives an empty string, which
				// splits into one row.
				String[] rows = rateCSV.split("\n");
				if (rows.length >= 2) {
					update.setDateLong(Long.parseLong(rows[0]));
					
					List<Unit> rateValues = new ArrayList<Unit>();
					for (int i = 1; i < rows.length; i++) {
						// Each data row needs a comma; a row without one makes chunks[1] throw,
						// and that aborts the whole download.
						String[] chunks = rows[i].split(",");
						String unitId = chunks[0];
						String rate = chunks[1].trim();
						if (!isNumber(rate)) {
							continue;
						}
						Unit unit = new Unit();
						// Example: the row "USD, 1.25" gives unit cu_USD with toBase v/1.25 and
						// fromBase v*1.25, so 10 of that currency maps to 8 in the base.
						unit.setUnitId("cu_" + unitId);
						unit.setToBaseFormula("v/" + rate);
						unit.setFromBaseFormula("v*" + rate);
						rateValues.add(unit);
					}
	
					update.setValues(rateValues);
	
					// Update DB with values
					CategoryUnitDao categoryUnitDao = new CategoryUnitDao(context);
					// The reload and the broadcast run only after the database write; the
					// broadcast is sent even when nothing changed, with currencyChanged set to
					// false.
					boolean currencyChanged = categoryUnitDao.updateCurrencyRates(update);
					if (currencyChanged) {
						UnitManager.INSTANCE.reloadCurrencyCategory();
					}
					
					Intent broadcastIntent = new Intent("com.brinero.broadcast.CurrencyUpdater.CURRENCY_UPDATE_FINISHED_INTENT");
					broadcastIntent.putExtra("currencyChanged", currencyChanged);
					context.sendBroadcast(broadcastIntent);
					// This localized date becomes the status text that CurrencyUpdateTask shows
					// after a manual update.
					return update.getLocalizedDateString(context);
				}
				return null;
			default:
				// Any status other than 200 ends the download with an exception that carries the
				// code.
				throw new RuntimeException("http error code: " + status);
			}

		}
		catch (Throwable e) {
			// The original exception type is rethrown without wrapping, so callers catch exactly
			// what failed.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Create and return an HttpClient instance using the default SSL socket factory.
	 */
	public static HttpClient createHttpClient() {
		// Registers HTTP on port 80 and HTTPS on port 443, with HTTP/1.1, UTF-8 content charset
		// and a 10-second socket read timeout; if any setup step throws, a plain default client
		// without these settings is returned instead.
		DefaultHttpClient ret;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			
			HttpConnectionParams.setSoTimeout(params, 10000);

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			ret = new DefaultHttpClient(ccm, params);
		}
		catch (Exception e) {
			ret = new DefaultHttpClient();
		}
		return ret;
	}

	/**
	 * Return the CSV file contained in the input stream, reading from the zip file.
	 */
	private static String readRateCsv(final InputStream is) throws IOException {
		// Returns an empty string when no entry is named rss2.csv; if several entries have that
		// name, the last one read wins.
		String csv = "";
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry ze;
		while ((ze = zis.getNextEntry()) != null) {
			if (ze.getName().equals("rss2.csv")) {
				csv = FileUtils.readStream(zis);
			}
		}
		zis.closeEntry();
		zis.close();
		return csv;
	}

	/**
	 * Return whether the given text is a plain finite decimal number.
	 */
	private static boolean isNumber(final String value) {
		// The character filter rejects strings such as "NaN" or "Infinity", which
		// Double.parseDouble would accept, and the finite check rejects overflow such as "1e999".
		if (value.length() == 0 || !value.matches("[0-9.eE+-]+")) {
			return false;
		}
		try {
			double d = Double.parseDouble(value);
			return !Double.isNaN(d) && !Double.isInfinite(d);
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Rethrows the given throwable unchanged, including checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the throwable leaves unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
