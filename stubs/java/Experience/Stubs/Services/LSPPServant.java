// STAND-IN del servizio CORBA LSPP (servente di ServicesStandIn).
package Experience.Stubs.Services;

import Experience.Corba.Services.LSPP.ILSPPHelper;
import Experience.Corba.Services.LSPP.ILSPPOperations;
import Experience.Corba.StructuresDefinition.FloatArrayHelper;
import Experience.Corba.StructuresDefinition.LongArrayHelper;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Stand-in del servizio LSPP (ILSPP) sulla tabella lspp.txt di una cartella di stubs/data: per ogni
 * punto della tabella l'esponente n e il coefficiente a di ogni tempo di ritorno; la soglia di un
 * punto qualsiasi per la durata d e' a * d^n del punto della tabella piu' vicino. Il progetto non
 * ha lo skeleton di ILSPP: _invoke legge gli argomenti nell'ordine in cui li scrive _ILSPPStub.
 */
public class LSPPServant extends Servant implements ILSPPOperations, InvokeHandler
{
	private static String[] m_asIds = {ILSPPHelper.id(), "IDL:Experience/Corba/ExpService/IExpService:1.0"};

	private int[] m_aiCumH, m_aiTR;
	// per ogni punto: lon, lat, n e i coefficienti a dei tempi di ritorno
	private Vector<float[]> m_aafPoints = new Vector<float[]>();

	public LSPPServant(File oDir) throws IOException
	{
		for (String[] as : StationData.ReadFile(new File(oDir, "lspp.txt")))
		{
			if (as[0].equals("DURATE"))
				m_aiCumH = Ints(as[1]);
			else if (as[0].equals("TR"))
				m_aiTR = Ints(as[1]);
			else
			{
				String[] asA = as[3].trim().split(" +");
				float[] af = new float[3 + asA.length];
				for (int i = 0; i < af.length; i++)
					af[i] = Float.parseFloat(i < 3 ? as[i] : asA[i - 3]);
				m_aafPoints.add(af);
			}
		}
	}

	private static int[] Ints(String s)
	{
		String[] as = s.trim().split(" +");
		int[] ai = new int[as.length];
		for (int i = 0; i < as.length; i++)
			ai[i] = Integer.parseInt(as[i]);
		return ai;
	}

	public int[] GetTR()
	{
		return m_aiTR.clone();
	}

	public int[] GetCumH()
	{
		return m_aiCumH.clone();
	}

	/**
	 * Un tempo di ritorno che non e' in tabella da' soglie 0.
	 */
	public float[][] GetLSBulk(float[] afLon, float[] afLat, int iTR)
	{
		int iTRIdx = 0;
		while (iTRIdx < m_aiTR.length && m_aiTR[iTRIdx] != iTR)
			iTRIdx++;
		float[][] aafRet = new float[afLon.length][m_aiCumH.length];
		for (int i = 0; i < afLon.length && iTRIdx < m_aiTR.length; i++)
		{
			float[] afNearest = null;
			double dMin = Double.MAX_VALUE;
			for (float[] af : m_aafPoints)
			{
				double dDist = (af[0] - afLon[i]) * (af[0] - afLon[i]) + (af[1] - afLat[i]) * (af[1] - afLat[i]);
				if (dDist < dMin)
				{
					dMin = dDist;
					afNearest = af;
				}
			}
			for (int k = 0; k < m_aiCumH.length; k++)
				aafRet[i][k] = (float) (afNearest[3 + iTRIdx] * Math.pow(m_aiCumH[k], afNearest[2]));
		}
		return aafRet;
	}

	public OutputStream _invoke(String sMethod, InputStream in, ResponseHandler oHandler)
	{
		OutputStream out;
		switch (sMethod)
		{
			case "GetTR":
				out = oHandler.createReply();
				LongArrayHelper.write(out, GetTR());
				break;
			case "GetCumH":
				out = oHandler.createReply();
				LongArrayHelper.write(out, GetCumH());
				break;
			case "GetLSBulk":
			{
				float[] afLon = FloatArrayHelper.read(in);
				float[] afLat = FloatArrayHelper.read(in);
				float[][] aafRet = GetLSBulk(afLon, afLat, in.read_long());
				out = oHandler.createReply();
				out.write_long(aafRet.length);
				for (float[] af : aafRet)
					FloatArrayHelper.write(out, af);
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
