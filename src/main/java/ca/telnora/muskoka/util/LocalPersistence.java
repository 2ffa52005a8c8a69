/*
 * Saves one Java-serialized object to a private app file and reads it back, reporting failures
 * only by printing them. Reading returns null when the file is missing, unreadable or holds an
 * unknown class, so callers must treat null as absent data.
 */
package ca.telnora.muskoka.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalPersistence {
	public static void writeObjectToFile(
			Context ctx, Object object, String filePath) {
		ObjectOutputStream objectOut = null;
		try {
			// MODE_PRIVATE replaces any earlier content; filePath must be a bare name in the app's
			// files directory, since openFileOutput rejects path separators.
			FileOutputStream fos = ctx.openFileOutput(filePath, Context.MODE_PRIVATE);
			objectOut = new ObjectOutputStream(fos);
			objectOut.writeObject(object);
			objectOut.flush();
			// Syncing after flush pushes the bytes to storage before close returns.
			fos.getFD().sync();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		finally {
			if (objectOut != null) {
				try {
					objectOut.close();
				}
				catch (IOException e) {
					// do nothing
				}
			}
		}
	}
	
	public static Object readObjectFromFile(Context ctx, String filePath) {
		ObjectInputStream objectIn = null;
		Object object = null;
		FileInputStream fis = null;
		try {
			fis = ctx.getApplicationContext().openFileInput(filePath);
			objectIn = new ObjectInputStream(fis);
			object = objectIn.readObject();
		}
		catch (FileNotFoundException fnfe) {
			// do nothing
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		catch (ClassNotFoundException cnf) {
			cnf.printStackTrace();
		}
		finally {
			// Closing the object stream also closes fis, so the else branch only runs when the
			// ObjectInputStream constructor failed, for example on a corrupt header.
			if (objectIn != null) {
				try {
					objectIn.close();
				}
				catch (IOException ioe) {
					// do nothing
				}
			}
			else if (fis != null) {
				try {
					fis.close();
				}
				catch (IOException ioe) {
					// do nothing
				}
			}
		}
		return object;
	}
}
