// STAND-IN del servizio CORBA TimeSeries (servente di ServicesStandIn).
package Experience.Stubs.Services;

import Experience.Corba.Services.TimeSeries.ITimeSeriesHelper;
import Experience.Corba.Services.TimeSeries.ITimeSeriesOperations;
import Experience.Corba.Services.TimeSeries.Threshold;
import Experience.Corba.Services.TimeSeries.ThresholdArrayHelper;
import Experience.Corba.Services.TimeSeries.TimeSeriesPrimaryKey;
import Experience.Corba.Services.TimeSeries.TimeSeriesPrimaryKeyArrayHelper;
import Experience.Corba.Services.TimeSeries.TimeSeriesPrimaryKeyHelper;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;
import Experience.NativeInterfaces.TimeSeriesSupplier.TimeSeriesSupplier;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Stand-in del servizio TimeSeries (ITimeSeries): le serie inserite vanno nell'archivio della
 * libreria nativa TimeSeriesSupplier (cartella della proprieta' TimeSeriesSupplier.dir), le soglie
 * per bacino e sezione vengono da soglie.txt di una cartella di stubs/data. Il progetto non ha lo
 * skeleton di ITimeSeries: _invoke legge gli argomenti nell'ordine in cui li scrive _ITimeSeriesStub.
 */
public class TimeSeriesServant extends Servant implements ITimeSeriesOperations, InvokeHandler
{
	private static String[] m_asIds = {ITimeSeriesHelper.id(), "IDL:Experience/Corba/ExpService/IExpService:1.0"};

	private TimeSeriesSupplier m_oSupplier = new TimeSeriesSupplier();
	// chiave "bacino;sezione"
	private HashMap<String, Threshold[]> m_aoThresholds = new HashMap<String, Threshold[]>();

	public TimeSeriesServant(File oDir) throws IOException
	{
		for (String[] as : StationData.ReadFile(new File(oDir, "soglie.txt")))
		{
			String[] asValues = as[2].trim().split(" +");
			Threshold[] aoThresholds = new Threshold[asValues.length];
			for (int i = 0; i < asValues.length; i++)
				aoThresholds[i] = new Threshold(Float.parseFloat(asValues[i]));
			m_aoThresholds.put(as[0] + ";" + as[1], aoThresholds);
		}
	}

	public TimeSeriesPrimaryKey Insert(String sSerializedTimeSeries, String sGateway)
	{
		TimeSeriesSupplier.TimeSeries_PrimaryKey oKey;
		try
		{
			oKey = m_oSupplier.Insert(new TimeSeries(sSerializedTimeSeries), sGateway);
		}
		catch (ExpException e)
		{
			oKey = TimeSeriesSupplier.TimeSeries_PrimaryKey.GetInvalidObj(e.getMessage());
		}
		return ToKey(oKey);
	}

	public Threshold[] GetThresholds(String sBasin, String sSection)
	{
		Threshold[] aoThresholds = m_aoThresholds.get(sBasin + ";" + sSection);
		return aoThresholds == null ? new Threshold[0] : aoThresholds;
	}

	public TimeSeriesPrimaryKey[] Query(String sName, String sProcedure, String sScenario, int iDateRefFrom, int iDateRefTo)
	{
		TimeSeriesSupplier.TimeSeries_PrimaryKey[] aoKeys = m_oSupplier.Query(sName, sProcedure, sScenario, iDateRefFrom, iDateRefTo);
		TimeSeriesPrimaryKey[] aoRet = new TimeSeriesPrimaryKey[aoKeys.length];
		for (int i = 0; i < aoKeys.length; i++)
			aoRet[i] = ToKey(aoKeys[i]);
		return aoRet;
	}

	/**
	 * La forma testo della serie della chiave, stringa vuota se non c'e'.
	 */
	public String GetByKey(TimeSeriesPrimaryKey oKey)
	{
		TimeSeries oTimeSeries = m_oSupplier.Get(new TimeSeriesSupplier.TimeSeries_PrimaryKey(oKey));
		return oTimeSeries == null || oTimeSeries.toString() == null ? "" : oTimeSeries.toString();
	}

	private static TimeSeriesPrimaryKey ToKey(TimeSeriesSupplier.TimeSeries_PrimaryKey o)
	{
		return new TimeSeriesPrimaryKey(o.Nome, o.NomeProcedura, o.Scenario, o.dateRef, o.GetTimestamp());
	}

	public OutputStream _invoke(String sMethod, InputStream in, ResponseHandler oHandler)
	{
		OutputStream out;
		switch (sMethod)
		{
			case "Insert":
			{
				String sSerialized = in.read_string();
				TimeSeriesPrimaryKey oKey = Insert(sSerialized, in.read_string());
				out = oHandler.createReply();
				TimeSeriesPrimaryKeyHelper.write(out, oKey);
				break;
			}
			case "GetThresholds":
			{
				String sBasin = in.read_string();
				Threshold[] aoThresholds = GetThresholds(sBasin, in.read_string());
				out = oHandler.createReply();
				ThresholdArrayHelper.write(out, aoThresholds);
				break;
			}
			case "Query":
			{
				String sName = in.read_string(), sProcedure = in.read_string(), sScenario = in.read_string();
				int iFrom = in.read_long();
				TimeSeriesPrimaryKey[] aoKeys = Query(sName, sProcedure, sScenario, iFrom, in.read_long());
				out = oHandler.createReply();
				TimeSeriesPrimaryKeyArrayHelper.write(out, aoKeys);
				break;
			}
			case "GetByKey":
			{
				String sSerialized = GetByKey(TimeSeriesPrimaryKeyHelper.read(in));
				out = oHandler.createReply();
				out.write_string(sSerialized);
				break;
			}
			default:
				throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
		}
		return out;
	}

	public String[] _all_interfaces(POA oPOA, byte[] abObjectId)
	{
		return m_asIds.clone();
	}
}
