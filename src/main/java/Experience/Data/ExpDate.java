/*
 * Stores an instant as an int count of seconds since 1970 UTC and converts it to and from text
 * through a SimpleDateFormat set to UTC and the Italian locale. Arithmetic, comparison, equality
 * and hashing all work on that single int, and each conversion builds a new formatter.
 */
package Experience.Data;

import Experience.Lib.Exceptions.ExpException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Istante temporale in secondi dal 1/1/1970 UTC.
 * La forma stringa e' yyyyMMddHHmm (UTC).
 */
public class ExpDate implements Comparable<ExpDate>
{
	private static final String STRING_FORMAT = "yyyyMMddHHmm";
	private static final String PRINT_FORMAT = "dd/MM/yyyy HH:mm";
	private static final String LONG_FORMAT = "EEEE dd MMMM yyyy HH:mm 'UTC'";

	// Secondi dal 1/1/1970 UTC
	private int m_iTime;

	public ExpDate()
	{
		// Zero is 1/1/1970 00:00 UTC.
		m_iTime = 0;
	}

	public ExpDate(int iTime)
	{
		m_iTime = iTime;
	}

	public ExpDate(ExpDate oDate)
	{
		m_iTime = oDate.m_iTime;
	}

	public ExpDate(String sDate) throws ExpException
	{
		SetString(sDate);
	}

	// Data e ora correnti
	public static ExpDate Now()
	{
		// Dividing by 1000 truncates to whole seconds before the cast to int.
		return new ExpDate((int) (System.currentTimeMillis() / 1000));
	}

	public int GetTime()
	{
		return m_iTime;
	}

	public void SetTime(int iTime)
	{
		m_iTime = iTime;
	}

	public void AddSeconds(int iSeconds)
	{
		m_iTime += iSeconds;
	}

	// Differenza in secondi tra questa data e quella passata
	public int GetSecondsFrom(ExpDate oDate)
	{
		return m_iTime - oDate.m_iTime;
	}

	// Azzera minuti e secondi
	public void SetMinutesZero()
	{
		// floorMod keeps the result on an hour boundary for negative times too: 5430 loses 1830
		// and becomes 3600, while -1800 becomes -3600, not 0.
		m_iTime -= Math.floorMod(m_iTime, 3600);
	}

	public String GetString()
	{
		return Format(STRING_FORMAT);
	}

	public void SetString(String sDate) throws ExpException
	{
		try
		{
			SimpleDateFormat oFormat = CreateFormat(STRING_FORMAT);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			oFormat.setLenient(false);
			m_iTime = (int) (oFormat.parse(sDate).getTime() / 1000);
		}
		catch (ParseException | NullPointerException e)
		{
			// Null and unparsable strings both end up as ExpException.
			throw new ExpException("Data non valida: " + sDate);
		}
	}

	public String GetLongDateString()
	{
		return Format(LONG_FORMAT);
	}

	@Override
	public String toString()
	{
		return Format(PRINT_FORMAT);
	}

	@Override
	public boolean equals(Object oOther)
	{
		return (oOther instanceof ExpDate) && ((ExpDate) oOther).m_iTime == m_iTime;
	}

	@Override
	public int hashCode()
	{
		return m_iTime;
	}

	@Override
	public int compareTo(ExpDate oOther)
	{
		return Integer.compare(m_iTime, oOther.m_iTime);
	}

	private String Format(String sFormat)
	{
		// Widening to long before multiplying avoids int overflow past about 24.8 days of seconds.
		return CreateFormat(sFormat).format(new Date(m_iTime * 1000L));
	}

	private static SimpleDateFormat CreateFormat(String sFormat)
	{
		SimpleDateFormat oFormat = new SimpleDateFormat(sFormat, java.util.Locale.ITALY);
		oFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return oFormat;
	}
}
