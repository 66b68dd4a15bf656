/*
 * Stand-in for the SMART history helper that ships with the drive library binding (SFLIB), which
 * cannot be had. It builds the chart datasets from the records LibInterface.getSMARTHistory gives.
 */
package sflib;

import com.mibevan.management.consumer.SMARTHistoryRecord;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.model.SMARTAttribute;
import com.mibevan.management.consumer.ui.charts.SMARTAttributeHistoryChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * SMART history of one attribute as JFreeChart datasets: the value series first, then the
 * threshold series.
 */
public class SMARTHistoryInterface {

	/**
	 * The library date format, for example "2013-Feb-14 03:00:00".
	 */
	public static SimpleDateFormat SFLIB_dateFromat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);

	/**
	 * Raw values of the attribute between start and end (library format, null = open side).
	 */
	public static TimeSeriesCollection getRawSMARTHistoryDataSet(DiskInformation di, SMARTAttribute attr,
			String start, String end) {
		return getDataSet(di, attr, start, end, true);
	}

	/**
	 * Normalized values of the attribute between start and end (library format, null = open side).
	 */
	public static TimeSeriesCollection getNormalizedSMARTHistoryDataSet(DiskInformation di, SMARTAttribute attr,
			String start, String end) {
		return getDataSet(di, attr, start, end, false);
	}

	private static TimeSeriesCollection getDataSet(DiskInformation di, SMARTAttribute attr, String start,
			String end, boolean raw) {
		TimeSeries values = new TimeSeries(raw ? SMARTAttributeHistoryChart.RAW_SERIES_KEY
				: SMARTAttributeHistoryChart.NORMALIZED_SERIES_KEY);
		TimeSeries threshold = new TimeSeries(SMARTAttributeHistoryChart.THRESHOLD_SERIES_KEY);

		ArrayList<SMARTHistoryRecord> records = new ArrayList<SMARTHistoryRecord>();
		LibInterface.getInstance().getSMARTHistory(di.deviceId, attr.id, start, end, records);
		for (SMARTHistoryRecord rec : records) {
			try {
				// Records within one second share a period; the later one wins.
				Second second = new Second(SFLIB_dateFromat.parse(rec.timeStamp));
				values.addOrUpdate(second, raw ? rec.rawValue : rec.normValue);
				threshold.addOrUpdate(second, attr.threshold);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(values);
		dataset.addSeries(threshold);
		return dataset;
	}
}
