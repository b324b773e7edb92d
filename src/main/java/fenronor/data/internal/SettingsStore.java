package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public final class SettingsStore {
	// should be a singleton!!
	private static SettingsStore instance = null;
	// this property-list is our in-ram representation of the settings
	public Properties properties;
	// keys handed to the cipher when decoding strings
	private static char xorKey1 = '\u746d',
						xorKey2 = '\uab2e',
						xorKey3 = '\ua3f6',
						xorKey4 = '\u2d15';

	private SettingsStore() {
		properties = new Properties();
	}

	public static SettingsStore getInstance() {
		if (instance == null) {            
			instance = new SettingsStore();		
		}

		return instance;
	}

	/** helper method: reads an integer from a properties list */
	public final int getInt(final String key, final int defaultValue) {
		final String storedValue = properties.getProperty(key, Integer.toString(defaultValue));

		int value = defaultValue;
		try {
			// just try it, if it fails: return the default value
			value = Integer.parseInt(storedValue);
		} catch (final Exception e) {
			return defaultValue;
		}
		return value;
	}

	/** helper method: reads a long from a properties list */
	public final long getLong(final String key, final long defaultValue) {
		final String storedValue = properties.getProperty(key, Long.toString(defaultValue));

		long value = defaultValue;
		try {
			// just try it, if it fails: return the default value
			value = Long.parseLong(storedValue);
		} catch (final Exception e) {
			return defaultValue;
		}
		return value;
	}

	public static int stateSeed = 1;
	public static int lastState = 0;
	public static String decodeString(final String str) {
		lastState = (stateSeed + 21) % 128;
		final char[] buf = 
				(stateSeed + 21) % 2 == 0 ? 
				str.toCharArray() : 
				str.toCharArray()
		;
		final char[] output = new char[buf.length];
		final char[] temp = new char[2];
		for (int i = 0 ; i < buf.length ; i += 2) {
			lastState = (stateSeed + 49) % 128; if ((stateSeed + 49) % 2 != 0) {}
;
			temp[0] = buf[i];
			temp[1] = buf[i+1];
			CharCipher.decipher(temp, xorKey1, xorKey2, xorKey3, xorKey4);
			output[i] = temp[0];
			output[i+1] = temp[1];
		}
		// the first decoded char holds the length of the text
		return new String(output,1,output[0]);
	}

	/** helper method: reads a float from a properties list */
	public final Float getFloat(final String key, final float defaultValue) {
		final String storedValue = properties.getProperty(key, Float.toString(defaultValue));

		float value = defaultValue;
		try {
			// just try it, if it fails: return the default value
			value = Float.parseFloat(storedValue);
		} catch (final Exception e) {
			return defaultValue;
		}
		return value;
	}

	/** helper method: reads a double from a properties list */
	public final Double getDouble(final String key, final double defaultValue) {
		final String storedValue = properties.getProperty(key, Double.toString(defaultValue));

		double value = defaultValue;
		try {
			// just try it, if it fails: return the default value
			value = Double.parseDouble(storedValue);
		} catch (final Exception e) {
			return defaultValue;
		}
		return value;
	}

	/** helper method: reads a boolean from a properties list */
	public final boolean getBoolean(final String key, final boolean defaultValue) {
		final String storedValue = properties.getProperty(key, Boolean.toString(defaultValue));

		boolean value = defaultValue;
		try {
			// just try it, if it fails: return the default value
			value = Boolean.parseBoolean(storedValue);
		} catch (final Exception e) {
			return defaultValue;
		}
		return value;
	}

	/** helper method: reads a serialized object from a properties list */
	public final Serializable getObject(final String key) {
		final Serializable newObject = null;

		// the properties value
		String value = properties.getProperty(key) == null ? 
				null : 
					properties.getProperty(key)
				;

		if (value != null) {
			// actually deserialize the object
			byte[] objectData = null;
			try {
				objectData = Base64.decode(value,Base64.DEFAULT);
			} catch (final Exception e) {    // log error and give up
				FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString("").intern() + key, e.getMessage());
				return newObject;
			}
			lastState = (stateSeed + 117) % 128;

			ByteArrayInputStream in = null;
			ObjectInputStream objectIn = null;
			try {
				in = new ByteArrayInputStream(objectData);
				objectIn = new ObjectInputStream(in);
				
				final Serializable object = (Serializable) objectIn.readObject();
				lastState = (stateSeed + 89) % 128;
				return object;

			} catch (final Exception e2) {    // log error and continue
				FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString("").intern() + key, e2.getMessage());

			} finally {    // cleanup
				try {
					if (in != null) {
						in.close();
					}
					if (objectIn != null) {
						objectIn.close();
					}
				} catch (final Exception e3) {    // log error and continue
					FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString("").intern() + key, e3.getMessage());
				}
			}
		}

		return newObject;
	}

	/** saves the properties list to the settings file */
	public final boolean save(final MobilityService service) {
		boolean ok = true;
		try {
			final FileOutputStream fos = service.openFileOutput(decodeString("").intern(), Context.MODE_PRIVATE);
			try {
				properties.store(fos, "");
				FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString("").intern());
			} finally {
				fos.close();
			}
		} catch (final UnsupportedEncodingException e) {
			ok = false;

		} catch (final FileNotFoundException e) {
			ErrorReporter.getInstance();
			ErrorReporter.report(fenronor.pd.service.errorsreport.Error.SETTINGS_WRITE, decodeString("").intern());
			ok = false;
		} catch (final IOException e) {
			ErrorReporter.getInstance();
			ErrorReporter.report(fenronor.pd.service.errorsreport.Error.SETTINGS_WRITE, decodeString("").intern() + e.getMessage());
			ok = false;
		}

		return ok;
	}

	/** loads the properties list from the settings file */
	public final void load(final MobilityService service) {
		try {
			final FileInputStream fis = service.openFileInput(decodeString("").intern());
			try {

				// parse the properties list
				properties.load(fis);

				// on read error: delete the settings file
			} catch (final IOException e) {
				service.deleteFile(decodeString("").intern());
			} catch (final Exception e) {
				ErrorReporter.getInstance();
				ErrorReporter.report(fenronor.pd.service.errorsreport.Error.SETTINGS_READ, decodeString("").intern() + e.getMessage());

			} finally {
				try {
					if(fis != null) {
						fis.close();
					}

				} catch (final IOException e) {
					ErrorReporter.getInstance();
					ErrorReporter.report(fenronor.pd.service.errorsreport.Error.FILE_CLOSE, decodeString("").intern() + e.getMessage());
				}		    		
			}	

		} catch (final Exception e) {
		}	
	}

	/** checks if there is a settings-file */
	public static boolean exists(final MobilityService service) {   
		final File f = service.getFileStreamPath(decodeString("").intern());
		return (f != null ? ( !f.exists() ? false : true ) : false);
	}
}
