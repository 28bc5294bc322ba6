package renverix.platform;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager {
    

    private Context context;
    
    /**
     * Use this to read and write from files
     */
    public FileManager(Context mContext) {
    	this.context = mContext;
    }
    /**
     * Reads a file using a java inputstream.
     * @return the object read, or "Read Error" on failure
     */
    public Object readFile(String filename)
    {
        FileInputStream fileIn = null;
        ObjectInputStream is = null;
        Object out = null;
        // On failure this string is returned instead of the stored object, so callers must check
        // the type before casting.
        String error = "Read Error";
        
        
        // Creates the stream to the file
        // Opens an ObjectInputStream.
        // Reads the objects into memory.
        // Closes both the file and the stream.
        
        
        try 
        {
            // This reads app-private internal storage, the same place writeFile writes to.
            fileIn = context.openFileInput(filename);
            is = new ObjectInputStream(fileIn);
            out = is.readObject();
        } 
        catch (Exception e) 
        {
            Log.d("FileManager", "Read Error.");
            return error;
        }
        finally
        {
            try
            {
                // The object stream is closed first, and the file stream is closed again after it.
                if (is != null)
                    is.close();
                if (fileIn != null)
                    fileIn.close();
            }
            catch (Exception e)
            {
                Log.d("FileManager", "Read Error.");
                // Returning from finally discards any object already read, so a close failure also
                // yields the error string.
                return error;
            }
        }
        
        return out;
    }
    
    /**
     * Write a file using an objectOutputStream
     * @param filename The name of the file you want to use
     * @param data The object you want to write.
     */
    public void writeFile(String filename, Object data)
    {
        FileOutputStream fileOut = null;
        ObjectOutputStream os = null;
        String error = "Write Error.";
        
        try
        {
        
            // MODE_PRIVATE replaces any existing file of that name.
            fileOut =  context.openFileOutput(filename, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fileOut);
            
            os.writeObject(data);
            os.flush();
            DebugManager.v("FileManager", "FileWritten");
        }
        catch (Exception e)
        {
            // Write failures are only logged; the caller is not told.
            Log.d("FileManager", error);
        }
        finally
        {
            try
            {
                if (os != null)
                    os.close();
                if (fileOut != null)
                    fileOut.close();
            }
            catch (IOException e)
            {
                Log.d("FileManager", error);
            }
        }
    }
    /**
     * Writes a text file to external storage using a buffered writer.
     */
    public void writeFileJava(String filename, String data)
    {
        try
        {
            File root = Environment.getExternalStorageDirectory();
            // When external storage is not writable, nothing is written and nothing is logged.
            if (root.canWrite())
            {
                    File file = new File(root, filename);
                    // FileWriter replaces any existing file rather than appending.
                    FileWriter writer = new FileWriter(file);
                    BufferedWriter out = new BufferedWriter(writer);
                    try {
                        out.write(data);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    DebugManager.v("FileManager", "FileWritten");
            }
        }
        catch (IOException e)
        {
                e.printStackTrace();
                DebugManager.v("FileManager", "Write Error");
        }
    }

    /**
     * Does nothing.
     */
    public void clear() {
      //do nothing.
    }
    
    

}
