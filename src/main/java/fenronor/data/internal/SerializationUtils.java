/*
 * Static helpers for an Android component: render a Bundle as one line of text, turn a
 * Serializable into Base64 text and back through Java object streams, run a task on the main
 * thread, read a file stream into a String and test a permission. The separators, brackets and log
 * messages come from decodeLiteral, which maps characters in pairs through the grid in alphabet,
 * whose rows are radix wide. encodeObject and decodeObject return null on null input or on a
 * caught failure, logging the exception message first, so callers must check for null.
 */
package fenronor.data.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SerializationUtils
{
	/**
	 * A null bundle gives null. Otherwise each key is joined to its value's string form, so a null
	 * value prints as "null", and the entries are joined and wrapped in opening and closing
	 * pieces.
	 */
	public static String bundleToString(Bundle bundle)
	{
		switch (bundle == null ? 46 : 81)
		{
        case 81:
        {
        	List<String> entries = new ArrayList<String>(bundle.keySet().size());

        	for (String key : bundle.keySet())
        	{
        		entries.add(key + decodeLiteral("", 4, (byte) 98).intern() + bundle.get(key));
        	}

    		StringBuilder builder = new StringBuilder();

    		builder.append(decodeLiteral("", 1, (byte) 69).intern());
    		builder.append(TextUtils.join(decodeLiteral("", 1, (byte) 62).intern(), entries));
    		builder.append(decodeLiteral("", 1, (byte) 74).intern());

    		return builder.toString();
        }
        default:
        {
        	rollingState = (rollingIndex + 47) % 128;
        	break;
        }
		}
		
		return null;
	}

	/**
	 * Serializes the whole object graph into memory, then encodes it with Base64.DEFAULT, which
	 * wraps lines, so decodeObject must decode with the same flags.
	 */
	public static String encodeObject(Serializable object)
	{
		switch (object != null ? 29 : 6)
		{
	      case 29:
	      {
			ObjectOutputStream stream = null;
			ByteArrayOutputStream byteArray = null;
			String serializedObject = null;

			try
			{
				byteArray = new ByteArrayOutputStream();
				stream = new ObjectOutputStream(byteArray);
				stream.writeObject(object);

				serializedObject = Base64.encodeToString(byteArray.toByteArray(), Base64.DEFAULT);

				return serializedObject;
			}
			catch (Throwable exception)
			{
				// Catching Throwable means a NotSerializableException from any field in the graph,
				// or even an Error, is logged and the method returns null.
				FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeLiteral("", 36, (byte) 61).intern(), exception.getMessage());
			}
			finally
			{
				// This runs after the return value in the try has been fixed, and because it does
				// not rethrow, that value is still returned.
				try
				{
					switch (stream != null ? 1 : 0)
					{
					  case 1:
					  {
						stream.close();

						// The counter only advances after a successful encoding
						if (serializedObject != null)
						{
							rollingIndex = (rollingState + 11) % 128;
						}
						
						break;
					  }
					  default:
					  {
						break;
					  }
					}

					// Closing a ByteArrayOutputStream has no effect, but the branch keeps the null
					// check in case construction failed.
					switch (byteArray == null ? 1 : 0)
					{
					  case 0:
					  {
						byteArray.close();

						break;
					  }
					  default:
					  {
						break;
					  }
					}
					
				}
				catch (IOException exception)
				{
					// A failure while closing is printed, not logged, and leaves the result
					// unchanged.
					exception.printStackTrace();
				}
			}
			
			break;
	      }
	      default:
	      {
	    	  break;
	      }
		}

		return null;
	}

	/**
	 * Base64.decode runs outside the try, so malformed Base64 reaches the caller as
	 * IllegalArgumentException rather than returning null.
	 */
	public static Serializable decodeObject(String serializedObject)
	{
		switch (serializedObject != null ? 1 : 0)
		{
		  case 1:
		  {
			byte[] objectArray = Base64.decode(serializedObject, Base64.DEFAULT);

			ObjectInputStream stream = null;
			ByteArrayInputStream byteArray = null;

			try
			{
				byteArray = new ByteArrayInputStream(objectArray);
				stream = new ObjectInputStream(byteArray);

				// A corrupt stream or a class missing on this side lands in the catch, and the
				// method then returns null.
				Serializable result = (Serializable) stream.readObject();

				rollingState = (rollingIndex + 83) % 128;

				return result;
			}
			catch (Exception exception)
			{
				FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeLiteral("", 36, (byte) 72).intern(), exception.getMessage());
			}
			finally
			{
				try
				{
					switch (byteArray != null ? 1 : 0)
					{
					  case 1:
					  {
						byteArray.close();
						
						break;
					  }
					  default:
					  {
						break;
					  }
					}

					switch (stream != null ? 1 : 0)
					{
					  case 1:
					  {
						stream.close();

						break;
					  }
					  default:
					  {
						break;
					  }
					}
					
				}
				catch (Exception exception)
				{
					FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeLiteral("", 36, (byte) 72).intern(), exception.getMessage());
				}
			}
			
			break;
	      }
		  default:
		  {
			break;
		  }
		}
		
		return null;
	}

	/**
	 * If the caller is already on the main looper, the action runs at once. Otherwise it is queued
	 * there and this returns before the action runs.
	 */
	public static void runOnMainThread(MainThreadTask action)
	{
		if (Looper.getMainLooper() == Looper.myLooper())
		{
			action.run();
		}
		else
		{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(action);
		}
	}

	/**
	 * Decodes with the platform default charset in 1024-char chunks, leaves the stream open for
	 * the caller, and on an IOException drops any partial text and returns an empty string.
	 */
	public static String readStream(FileInputStream inputStream)
	{
		String result = "";

		StringBuilder contentBuilder = new StringBuilder();
		InputStreamReader reader = new InputStreamReader(inputStream);
		char[] buffer = new char[1024];
		int length = 0;
		
		try
		{
			// read returns -1 at end of stream, which ends the loop.
			while ((length = reader.read(buffer)) > 0)
			{
				contentBuilder.append(String.copyValueOf(buffer, 0, length));
			}

			result = contentBuilder.toString();
		}
		catch (IOException exception)
		{
			// A read failure yields an empty string
		}

		return result;
	}

	/**
	 * Checks the permission of the calling IPC process, or of this app when there is no such call.
	 * Any throwable, such as a null context, gives false.
	 */
	public static boolean hasPermission(Context activity, String permission)
	{
		boolean result = false;

		try
		{
			result = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
		catch (Throwable t)
		{
		}

		return result;
	}

	/**
	 * Each character splits into grid row c / radix and column c % radix, and alphabet is read row
	 * by row at row * radix + column.
	 */
	private static char radix             = 0x6;
	private static char[] alphabet        = {};
	private static int rollingIndex = 0;
	private static int rollingState = 1;

	// Decodes an encoded literal pairwise, substituting character pairs through the alphabet grid
	private static String decodeLiteral(String encoded, int length, byte key)
	{
		rollingState = (rollingIndex + 49) % 128;
		
		int helper = rollingState % 2;
		boolean temporary;

		switch (helper == 0 ? 1 : 0)
		{
		  case 1:
		  {
			temporary = true;
			
			break;
		  }
		  default:
		  {
			temporary = true;
			
			break;
		  }
		}
		
		char[] characters = (!temporary ? null : encoded.toCharArray());
		char[] matrix = alphabet;
		char vector = radix;
		char[] result = new char[length];

		// For an odd length the last character is only shifted down by key, and length drops by
		// one so the pair loop stops before it. For example, length 5 shifts index 4 and pairs
		// (0,1) and (2,3).
		switch (length % 2 == 0 ? 1 : 0)
		{
		  case 1:
		  {
		    break;
		  }
		  default:
		  {
			length--;
			result[length] = (char) (characters[length] - key);
		  }
		}
		
		switch (length <= 1 ? 1 : 0)
		{
		  case 0:
		  {
			for (int i = 0; i < length; i = i + 2)
			{
				rollingState = (rollingIndex + 109) % 128;

				boolean different;

				switch (rollingState % 2 != 0 ? 1 : 0)
				{
				  case 1:
				  {
 					different = characters[i] != characters[i + 1];
 					
					break;
				  }
				  default:
				  {
					  different = characters[i] != characters[(i + 1)];

					  break;
				  }
				}
				
				// A pair of two equal characters is not looked up in the grid; each character is
				// shifted down by key instead.
				if (different)
				{
					int first = characters[i] / vector;
					int second = characters[i] % vector;
					int third = characters[i + 1] / vector;
					int fourth = characters[i + 1] % vector;

					// Same column: each character takes the entry one row up, and row 0 wraps to
					// row radix - 1.
					if (second == fourth)
					{
						int helper1 = (first + vector - 1) % vector;
						int helper2 = (third + vector - 1) % vector;

						result[i] = matrix[(helper1 * vector) + second];
						result[i + 1] = matrix[(helper2 * vector) + fourth];
					}
					else if (first == third)
					{
						// Same row: each character takes the entry one column to the left, and
						// column 0 wraps to column radix - 1.
						rollingState = (rollingIndex + 33) % 128;
						
						int helper1 = (second + vector - 1) % vector;
						int helper2 = (fourth + vector - 1) % vector;

						result[i] = matrix[(first * vector) + helper1];
						result[i + 1] = matrix[(third * vector) + helper2];
					}
					else
					{
						// Different row and column: each character keeps its own row and takes the
						// other's column. With radix 6, characters 7 (row 1, column 1) and 20 (row
						// 3, column 2) map to matrix[8] and matrix[19].
						result[i] = matrix[(first * vector) + fourth];
						result[i + 1] = matrix[second + (third * vector)];
					}
				}
				else
				{
	        			result[i] = (char) (characters[i] - key);
	        			result[(i + 1)] = (char) (characters[(i + 1)] - key);
				}
			}
			
			break;
		  }
		  default:
		  {
		  }
		}
		
		return new String(result);
	}

}
