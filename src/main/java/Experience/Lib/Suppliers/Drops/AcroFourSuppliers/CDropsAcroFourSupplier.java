package Experience.Lib.Suppliers.Drops.AcroFourSuppliers;

import Experience.Lib.Suppliers.Drops.SrvDROPS;
import Experience.Lib.Util.O;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Host, port and verbosity are static, so every supplier shares them. Each constructor call
 * reloads them from SrvDROPS, so values set through the static setters before creating a supplier
 * are overwritten.
 */
public class CDropsAcroFourSupplier 
{
	
	//variabili statiche dell'host e della porta
    public static String ExpDropsServerIp = "127.0.0.1";
    public static int ExpDropsServerPort = 1922;
    public static boolean m_bVerbose = false;

    /**
     * Construct a new Exp Drops Supplier
     */
    public CDropsAcroFourSupplier() 
    {
    	//inizializzo porta, indirizzo di expdrops e verbosità dalla configurazione
        ExpDropsServerPort = SrvDROPS.getPortExpDropsApp();
        ExpDropsServerIp =  SrvDROPS.getSrvExpDropsApp();
        m_bVerbose = SrvDROPS.getAcroFourSuppliersVerbose();
    }
    
    /**
     * Sends the service id terminated by CR (13) and reads the reply up to the next CR, dropping
     * LF (10) bytes. On a socket error, or if the stream ends before a CR, the result is the empty
     * string, never null.
     */
    public String GetServiceIOR(String sServiceId) 
    {
    	//inizialmente vuoto
        String sIor = "";
    	//messaggi di stato: servizio richiesto, ip e porta
        Log("Richiesto IOR del Servizio " + sServiceId);
        Log("Mi connetto all'indirizzo " + GetExpDropsServerIp() + ":" + GetExpDropsServerPort());
        
        //creo il socket con l'host e la porta, chiuso anche in caso di errore
        try (Socket oSocket = new Socket(GetExpDropsServerIp(), GetExpDropsServerPort()))
        {
            //creo un printStream di out sul socket
            PrintStream oOutPrintStream = new PrintStream(oSocket.getOutputStream());
            //creo un InputStream di in sul socket
            InputStream oInputStream = oSocket.getInputStream();
            //scrivo nel printStream  il nome del servizio di cui si richiede l'IOR
            oOutPrintStream.print(sServiceId);
            //scrivo il carattere di fine comando (\r)
            oOutPrintStream.write(13);
            //invio i dati rimasti nel buffer del printStream
            oOutPrintStream.flush();
            
            //costruisco un nuovo oggetto bytearray
            ByteArrayOutputStream abCommand = new ByteArrayOutputStream();
            
            //dichiaro un intero utilizzato all'interno del while
            int iReceivedByte; 
           //ciclo while per la restituzione dell'IOR del servizio
            while (( iReceivedByte = oInputStream.read()) > -1) 
            {
            	//se il byte letto dall'inputStream è uguale al carattere di fine risposta (\r)
                if (iReceivedByte == 13) 
                {
                    // ByteArrayOutputStream.toString decodes with the platform default charset.
                    sIor = abCommand.toString();
                    break;
                } 
                //se iReceivedByte è diverso da \n
                else if (iReceivedByte != 10) 
                {
                    //accodo il carattere ricevuto all'IOR del servizio
                    abCommand.write(iReceivedByte);
                }
            }
            oSocket.close();
            Log("Trovato l'IOR: " + sIor);
            return sIor;
        } 
        catch (UnknownHostException e) 
        {
            // Errors are printed and swallowed; callers see only the empty result.
            e.printStackTrace();
        } catch (IOException e) 
        {
            e.printStackTrace();
        }
        
        return sIor;
    }

	//messaggi di debug
    public void Log(String sLogMessage) 
    {
        if (m_bVerbose) 
        {
            O.log(sLogMessage);
        }
    }

    //metodo statico, richiamato qualora si richieda di tracciare le oprazioni
    public static void SetVerbose(int iVerbose) 
    {
        // Any non-zero value enables logging, e.g. -1 as well as 1.
        if (iVerbose != 0) 
        {
            m_bVerbose = true;
        } 
        else 
        {
            m_bVerbose = false;
        }
    }

    //metodo statico per impostare l'indirizzo del server
    public static void SetExpDropsServerIp(String sAddress) 
    {
        ExpDropsServerIp = sAddress;
    }

    //metodo statico per impostare la porta del server
    public static void SetExpDropsServerPort(int iPort) 
    {
        ExpDropsServerPort = iPort;
    }

    //get dell'indirizzo del server
    public static String GetExpDropsServerIp() 
    {
        return (ExpDropsServerIp);
    }

    //get della porta
    public static int GetExpDropsServerPort() 
    {
        return (ExpDropsServerPort);
    }
}
