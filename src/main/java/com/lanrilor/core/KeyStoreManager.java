package com.lanrilor.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.lanrilor.core.LanriLorEnum.CredStoreState;
import com.lanrilor.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PasswordProtection;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStore.TrustedCertificateEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Manages the local keystore file and talks to the device's secure keystore
 * service.
 * 
 * @deprecated
 */
@Deprecated
public class KeyStoreManager {
	/**
	 * Status codes held in credStoreState. Only 1 to 3 map to a CredStoreState in
	 * getCredStoreState; any other value makes it throw.
	 */
	public final static int CODE_STATE_UNLOCKED = 1;
	public final static int CODE_STATE_LOCKED = 2;
	public final static int CODE_STATE_UNINITIALIZED = 3;
	public final static int CODE_4 = 4;
	public final static int CODE_5 = 5;
	public final static int CODE_6 = 6;
	public final static int CODE_7 = 7;
	public final static int CODE_8 = 8;
	public final static int CODE_9 = 9;
	public final static int CODE_10 = 10;

	public static final String CA_CERT_PREFIX = "CACERT_";
	public static final String USER_CERT_PREFIX = "USRCERT_";
	public static final String USER_PKEY_PREFIX = "USRPKEY_";

	private static final String TAG = "LanriLor";
	private Context context;
	private KeyStore keyStore;
	private final String keyStoreFileName = "aw.keystore";
	/**
	 * Every sendCommand call overwrites this first, so after any command it reflects only that
	 * last exchange with the service.
	 */
	private int credStoreState = KeyStoreManager.CODE_STATE_UNLOCKED;
	/**
	 * Single shared instance. The Context from the first call is kept and contexts passed later
	 * are ignored.
	 */
	private static KeyStoreManager instance;
	private static final LocalSocketAddress KEYSTORE_SOCKET_ADDRESS = new LocalSocketAddress(
			"keystore", LocalSocketAddress.Namespace.RESERVED);

	/**
	 * Gets the keyStore object.
	 * 
	 * @return KeyStore information.
	 */
	@Deprecated
	public KeyStore getKeyStore2() {
		return keyStore;
	}

	private KeyStoreManager(Context context) {
		this.context = context;
		loadKeyStore();
	}

	public static KeyStoreManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeyStoreManager(context);
		}

		return instance;
	}

	/**
	 * Changes made through the other methods stay in memory until this runs. It rewrites the whole
	 * file, protected by credentials[1].
	 */
	public void save() {
		writeKeyStoreFile();
	}

	/**
	 * Installs a certificate from an asset to the keystore.
	 * 
	 * @param fileName
	 *            : The path to the certificate file
	 * @return true if the certificate gets properly added to the keystore.
	 * @deprecated
	 */
	@Deprecated
	public synchronized boolean installAssetCertificate(String fileName) {
		// Gets an instance of the Asset Manager.
		AssetManager assets = this.context.getResources().getAssets();
		// Opens the asset in an Input Stream.
		InputStream is = null;
		try {
			is = assets.open(fileName);
			// Generates the the Certificate from the Input Stream.
			X509Certificate cert = (X509Certificate) CertificateFactory
					.getInstance("X509").generateCertificate(is);

			// write the certificate to the credential store if it doesn't
			// already exist
			if (!keyStore.containsAlias(cert.getSerialNumber().toString())) {
				keyStore.setCertificateEntry(cert.getSerialNumber().toString(),
						cert);
				return true;
			}
		} catch (Exception e) {
			Logger.error("Error in adding to keystore.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.warning("Error in closing input stream.");
				}
			}
		}
		return false;
	}

	/**
	 * This method adds a certificate to the KeyStore. It takes byte array data
	 * and converts it into an X509 Certificate
	 * 
	 * @param inputStream
	 *            contains the bytes of the certificate
	 * @param thumbPrint
	 *            is an identifier of the certificate. It is used to uniquely
	 *            identify the certificate
	 * @return true if certificate was added to the store.
	 */
	private synchronized boolean addCertificate(ByteArrayInputStream inputStream,
			String thumbPrint) {
		X509Certificate cert;
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X509")
					.generateCertificate(inputStream);
			// An existing alias keeps its current entry and the method returns false.
			if (!keyStore.containsAlias(thumbPrint)) {
				keyStore.setCertificateEntry(thumbPrint, cert);
				Logger.debug(String.format("Added key with thumbprint '%s' to the keystore.", thumbPrint));
				return true;
			} else {
				Logger.info(String.format("Tried to add certificate with thumbprint '%s' which already exists in store. Returning true", thumbPrint));
			}
		} catch (Exception e) {
			Logger.error("KeyStore Error in adding to keystore." + e.toString(), e);
		} finally {
			// The caller closes this stream as well. Closing a ByteArrayInputStream twice has no
			// effect.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.warning("Error in closing input stream.");
				}
			}
		}
		return false;
	}

	/**
	 * This method adds a credential to the keystore. It takes certificates /
	 * private keys in PCKS12 format.
	 * 
	 * @param isPkcs12
	 *            : True if in PKCS12 format.
	 * @param data
	 *            : Certificate bytes that are to be added.
	 * @param thumbPrint
	 *            : The identifier of the certificate
	 * @param password
	 *            : The password if one exists for the certificate.
	 * @return True if the certificate gets properly added to the keystore.
	 */
	public synchronized boolean importCredential(boolean isPkcs12, byte[] data, String thumbPrint,
			String password) {
		// Null data returns false. Otherwise true means only that nothing threw, so a duplicate
		// thumbprint in the certificate branch still reports true.
		boolean success = false;

		if (data != null) {
			ByteArrayInputStream inputStream = null;
			try {
				inputStream = new ByteArrayInputStream(data);

				if (isPkcs12) {
					// Create KeyStore that contains a private key and any associated certificates:
					KeyStore pkcs12KeyStore = KeyStore.getInstance("PKCS12");
					// In this branch a null password throws NullPointerException, which the catch
					// below turns into a false result.
					pkcs12KeyStore.load(inputStream, password.toCharArray());

					// Loop over all the entries in the imported PKCS12 KeyStore and add them to the credential store:
					importPkcs12Entries(pkcs12KeyStore, password.toCharArray(), thumbPrint);
				} else {
					addCertificate(inputStream, thumbPrint); // The return value is ignored here.
				}

				success = true;
			} catch (Exception e) {
				Logger.error("Error in adding to keystore.", e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						Logger.warning("Error in closing input stream.");
					}
				}
			}
		}

		return success;
	}

	/**
	 * Import the certificate and key from a PKCS12 KeyStore into ours.
	 *
	 * @param pkcs12KeyStore The PKCS12 KeyStore from which we want to import the credentials.
	 * @param password       The password required to load the entries from the PKCS12 KeyStore.
	 * @param serialNumber   The identifier used for the imported entries.
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 */
	private synchronized void importPkcs12Entries(KeyStore pkcs12KeyStore, char[] password, String serialNumber)
			throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		PasswordProtection protection = new PasswordProtection(password);
		// Every private key entry goes to the same USRPKEY_ alias and every trusted certificate to
		// the same USRCERT_ alias, so among several of one kind the last one read wins. Other
		// entry kinds are skipped. The import password also protects the entries in this store.
		for (String alias : Collections.list(pkcs12KeyStore.aliases())) {
			Logger.debug("The following alias exists in the keystore: " + alias);

			try {
				KeyStore.Entry entry = pkcs12KeyStore.getEntry(alias, protection);
				if (entry instanceof PrivateKeyEntry) {
					// Add the entry as an entry into our Android KeyStore:
					keyStore.setEntry(USER_PKEY_PREFIX + serialNumber, entry, protection);
					Logger.debug("Added the private key to the keystore " + USER_PKEY_PREFIX + serialNumber);
				} else if (entry instanceof TrustedCertificateEntry) {
					keyStore.setEntry(USER_CERT_PREFIX + serialNumber, entry, protection);
					Logger.debug("Added the certificate to the keystore " + USER_CERT_PREFIX + serialNumber);
				}
			} catch (UnrecoverableEntryException e) {
				// Only this entry is skipped; the loop continues with the remaining aliases.
				Logger.error("The keystore entry was not found.", e);
			}
		}
	}

	/**
	 * This method deletes an entry from the keystore based on an
	 * identifier
	 * 
	 * @param thumbPrint
	 *            : The identifier to search for in order to delete the
	 *            certificate
	 * @return true if the certificate was removed properly from the store,
	 *         returns false if the entry could not be found
	 * 
	 */
	public synchronized boolean removeEntry(String thumbPrint) {
		// If the USRPKEY_ alias exists, it and its USRCERT_ partner are removed and the bare
		// thumbprint alias is left alone. Otherwise only the bare alias is tried. False means
		// nothing matched or the store threw.
		boolean success = true;
		try {
			// Delete user private key
			if (keyStore.containsAlias(USER_PKEY_PREFIX + thumbPrint)) {
				keyStore.deleteEntry(USER_PKEY_PREFIX + thumbPrint);
				Logger.debug(String.format("Removed key with thumbprint '%s' from the keystore.", thumbPrint));

				// Delete the corresponding user certificate
				if (keyStore.containsAlias(USER_CERT_PREFIX + thumbPrint)) {
					keyStore.deleteEntry(USER_CERT_PREFIX + thumbPrint);
					Logger.debug(String.format("Removed key with thumbprint '%s' from the keystore.", thumbPrint));
				}

				// Delete the user cert
			} else if (keyStore.containsAlias(thumbPrint)) {
				keyStore.deleteEntry(thumbPrint);
				Logger.debug(String.format("Removed key  with thumbprint '%s' from the keystore.", thumbPrint));
			} else {
				success = false;
			}
		} catch (KeyStoreException e) {
			Logger.error("Error in removing from keystore.", e);
			success = false;
		}
		return success;
	}

	/**
	 * This method retrieves a certificate by using an identifier to search the
	 * keystore.
	 * 
	 * @param thumbPrint
	 *            : An identifier for the certificate
	 * @return Certificate in X509 format
	 */
	public synchronized X509Certificate getCertificate(String thumbPrint) {
		X509Certificate x509Certificate = null;
		try {
			// Null when the alias is absent or the store throws.
			x509Certificate = (X509Certificate) keyStore.getCertificate(thumbPrint);
		} catch (KeyStoreException e) {
			Logger.error("Error in retrieving cert.", e);
		}
		
		return x509Certificate;
	}

	/**
	 * Looks up a private key entry in the keystore using an alias for the key as
	 * well as the password for the private key.
	 * 
	 * @param thumbPrint
	 *            : The identifier for the private key
	 * @param password
	 *            : The password for the key.
	 * @return an empty string
	 */
	public synchronized String retrievePrivateKey(String thumbPrint, String password) {

		// Define a protection mechanism using a password for the private key:
		PasswordProtection protection = new PasswordProtection(password.toCharArray());

		try {
			// Attempts to get the key entry for the specific alias from the
			// key store:
			Entry entry = keyStore.getEntry(thumbPrint, protection);

			if (entry instanceof PrivateKeyEntry) {
				PrivateKeyEntry pkEntry = (PrivateKeyEntry) entry;
			}
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Inavlid algorithm.", e);
		} catch (UnrecoverableEntryException e) {
			Logger.error("Unrecoverable entry.", e);
		} catch (KeyStoreException e) {
			Logger.error("Problem with the keystore.", e);
		}

		String str = "";

		return str;
	}

	/**
	 * This method retrieves All the aliases used in the keystore
	 * 
	 * @return An array list of all the names of the aliases in the keystore
	 */
	public synchronized ArrayList<String> getAliases() {
		// Null, not an empty list, when the store throws.
		ArrayList<String> aliases = null;
		try {
			Logger.debug("Attempting to retrieve aliases from keystore.");
			aliases = Collections.list(keyStore.aliases());
		} catch (KeyStoreException e) {
			Logger.error("Error in retrieving aliases.", e);
		}
		return aliases;
	}

	/**
	 * Loads the keystore from a file, it requires the password to open the
	 * file. It uses a Key store builder set to be a BKS instead of a Java
	 * keystore
	 * */
	private synchronized void loadKeyStore() {
		FileInputStream is = null;
		// Index 1 is the password used to open and save the file. Index 0 is tried only when
		// loading with index 1 fails with an IOException.
		String[] credentials = LanriLorDevice.getValues("keystore");
		char[] password = toCharArray(credentials[0]);
		char[] newPassword = toCharArray(credentials[1]);
		
		/* Define a password protection object to hold the password that we should use to protect the keystore. */
		PasswordProtection protection = new PasswordProtection(newPassword);

		try {
			// Builder that will return a keystore of type: "BKS"
			KeyStore.Builder builder = KeyStore.Builder.newInstance("BKS", null, protection);
			// Returns the keystore built from the builder created above.
			this.keyStore = builder.getKeyStore();

			/* If the keystore file exists locally, try to load it: */
			if (fileExists(context, this.keyStoreFileName)) {
				is = context.openFileInput(this.keyStoreFileName);

				try {
					/* Try to load the keystore (esp. look for the key used to protect it): */
					this.keyStore.load(is, newPassword);
				} catch (IOException e) {					
					/* If we failed to load the key store we could be dealing with an old version of the keystore, created using the old password.
					 * If so, try to load the keystore again using the old password: */
					is.close(); // Need to close the old file input stream, and reopen it for reuse.
					is = context.openFileInput(this.keyStoreFileName); // Reopen the file for reading from the beginning
					// The first load consumed part of the stream, which is why it was reopened
					// above. If this attempt also fails, the exception is logged and the stream is
					// closed in finally.
					this.keyStore.load(is, password);
				}
			}
		} catch (Exception e) {
			Logger.error("Error in intializing keystore.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.error("Error in closing keystore stream.", e);
				}
			}
		}
	}

	/**
	 * This method opens the keystore file and attempts to write the keystore to
	 * the file. It uses the correct password previously stored to persist the
	 * keystore.
	 * */
	private synchronized void writeKeyStoreFile() {
		FileOutputStream os = null;

		try {
			// MODE_PRIVATE truncates an existing file when it is opened, before store writes the
			// new contents.
			os = context.openFileOutput(keyStoreFileName, Context.MODE_PRIVATE);

			String[] credentials = LanriLorDevice.getValues("keystore");
			char[] password = toCharArray(credentials[1]);
			keyStore.store(os, password);
		} catch (Exception e) {
			Logger.error("Error in persisting keystore.", e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Logger.error("Error in closing keystore stream.", e);
				}
			}			
		}
	}

	/**
	 * This method breaks up a String into the char[] version of the same
	 * string.
	 * 
	 * @param string
	 *            : The string that is to be split apart
	 * @return a character array containing all the characters from the string.
	 */
	private char[] toCharArray(String string) {
		char[] cArray = new char[string.length()];
		for (int i = 0; i < string.length(); i++) {
			cArray[i] = string.charAt(i);
		}
		return cArray;
	}

	/**
	 * Checks whether a file with the given name exists among the
	 * application's private files.
	 * 
	 * @param context
	 *            : The context whose files are listed
	 * @param name
	 *            : The file name to look for
	 * @return True if the file exists.
	 */
	private static boolean fileExists(Context context, String name) {
		boolean res = false;
		// Matches exact names from the app's private file list. An empty list gives false.
		for (String file : context.fileList()) {
			res = name.equals(file);
			if (res) {
				break;
			}
		}
		return res;
	}

	/**
	 * This function checks credential store state for locked, unlocked or
	 * uninitialized credential store. It is set inside sendCommand() method.
	 */
	public CredStoreState getCredStoreState() throws Exception {
		sendCommand('t');

		CredStoreState state;
		// credStoreState here is the value left by the 't' command sent just above.
		switch (credStoreState) {
		case CODE_STATE_UNLOCKED:
			state = CredStoreState.UNLOCKED;
			break;

		case CODE_STATE_LOCKED:
			state = CredStoreState.LOCKED;
			break;

		case CODE_STATE_UNINITIALIZED:
			state = CredStoreState.UNINITIALIZED;
			break;

		default:
			throw new Exception("KeyStore Exception Error code : "
					+ credStoreState);
		}
		return state;
	}

	/**
	 * Run a query with the single provided argument on the secure keystore. If
	 * the keystore is not unlocked, or if something wrong happens, null will be
	 * returned, otherwise, the result is returned as a byte array.
	 */
	private byte[] sendQuery(byte[] arg) {
		ArrayList<byte[]> results = sendCommand('g', arg);
		// Only the first returned value is used. A failed or empty reply gives null.
		return (results == null || results.isEmpty()) ? null : results.get(0);
	}

	/**
	 * Run a query with the single provided argument on the secure keystore. If
	 * the keystore is not unlocked, or if something wrong happens, null will be
	 * returned, otherwise, the result is returned as a byte array.
	 */
	public byte[] fetchData(String arg) {
		byte[] key = toUtf8Bytes(arg);
		return sendQuery(key);
	}

	/**
	 * Run the secure keystore STORE command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	private boolean sendStoreCommand(byte[] tag, byte[] value) {
		sendCommand('i', tag, value);
		// Success is read from the state left by sendCommand, which is 1 only when the reply
		// started with status 1 and was read cleanly to its end.
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore STORE command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	public boolean storeData(String arg0, byte[] arg1) {
		byte[] tag = toUtf8Bytes(arg0);
		return sendStoreCommand(tag, arg1);
	}

	/**
	 * Run the secure keystore REMOVE command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	private boolean sendRemoveCommand(byte[] arg) {
		sendCommand('d', arg);
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore REMOVE command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	public boolean removeData(String arg) {
		byte[] key = toUtf8Bytes(arg);
		return sendRemoveCommand(key);
	}

	/**
	 * Run the secure keystore CLEAR command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	private boolean sendClearCommand(byte[] arg) {
		sendCommand('e', arg);
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore CLEAR command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	public boolean clearData(String arg) {
		byte[] key = toUtf8Bytes(arg);
		return sendClearCommand(key);
	}

	/**
	 * Run the secure keystore LIST command. Return value is true if the
	 * keystore was unlocked, and the command worked. Otherwise, the status is
	 * returned as false.
	 */
	public boolean sendListCommand() {
		sendCommand('r');
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore INSTALL command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	private boolean sendInstallCommand(byte[] arg) {
		sendCommand('p', arg);
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore INSTALL command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	public boolean installData(String arg) {
		byte[] data = toUtf8Bytes(arg);
		return sendInstallCommand(data);
	}

	/**
	 * Run the secure keystore LOCK command. Return value is true if the
	 * command worked. Otherwise, the status is returned as false.
	 */
	public boolean sendLockCommand() {
		sendCommand('l');
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore UNLOCK command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	private boolean sendUnlockCommand(byte[] arg) {
		sendCommand('u', arg);
		return credStoreState == KeyStoreManager.CODE_STATE_UNLOCKED;
	}

	/**
	 * Run the secure keystore UNLOCK command on the provided arguments. Return
	 * value is true if the keystore was unlocked, and the command worked.
	 * Otherwise, the status is returned as false.
	 */
	public boolean unlockData(String arg) {
		byte[] data = toUtf8Bytes(arg);
		return sendUnlockCommand(data);
	}

	/**
	 * Run the secure keystore RESET command. Return value is true if the
	 * resulting state code is 7. Otherwise, the status is returned as false.
	 */
	public boolean sendResetCommand() {
		sendCommand('z');
		return credStoreState == 7;
	}

	public int getState() {
		return credStoreState;
	}

	/**
	 * Send data to the keystore service. Only accepts byte arrays smaller than
	 * 65536 bytes. All bytes arrays are written on the socket as big-endian
	 * 16-bits integer of the array length, followed by the actual array content
	 * byte. Bytes arrays should be UTF-8 strings for the binary values passed
	 * normally.
	 */
	private ArrayList<byte[]> sendCommand(int command, byte[]... args) {
		// Reset before anything else, so a rejected argument, an I/O error or a truncated reply
		// all leave CODE_5 and the callers' unlocked checks fail.
		credStoreState = CODE_5;
		for (byte[] bytes : args) {
			// Each argument must fit the two-byte length prefix written below. A null argument
			// aborts before connecting.
			if ((bytes == null) || (bytes.length > 0xFFFF)) {
				return null;
			}
		}

		LocalSocket client = new LocalSocket();
		ArrayList<byte[]> retValue = null;

		try {
			client.connect(KEYSTORE_SOCKET_ADDRESS);

			OutputStream out = client.getOutputStream();
			// OutputStream.write(int) sends only the low 8 bits, so the command goes out as one
			// byte.
			out.write(command);
			for (byte[] arg : args) {
				// Big-endian length prefix. For example, a 300-byte argument is written as 0x01
				// then 0x2C.
				out.write(arg.length >> 8);
				out.write(arg.length);
				out.write(arg);
			}
			out.flush();
			// Half-closing marks the end of the request while the input side stays open for the
			// reply.
			client.shutdownOutput();

			InputStream in = client.getInputStream();
			int rCode = in.read();
			// The first reply byte is a status. Any value other than 1 becomes the state; end of
			// stream leaves CODE_5.
			if (rCode != 1) {
				if (rCode != -1) {
					credStoreState = rCode;
				}
				return null;
			}

			ArrayList<byte[]> list = new ArrayList<byte[]>();
			// Reply values use the same two-byte prefix. A clean end of stream between values is
			// the only path that returns the list and sets state 1.
			while (true) {
				int len0 = in.read();
				if (len0 == -1) {
					credStoreState = 1;
					return list;
				} else {
					int len1 = in.read();
					if (len1 != -1) {
						// Both bytes are 0 to 255 here, so lengths run 0 to 65535. For example,
						// 0x01 and 0x2C give 300.
						byte[] p = new byte[(len0 << 8) | len1];
						int off;
						// read may return fewer bytes than asked, so keep reading until the value
						// is complete or the stream ends.
						for (off = 0; off < p.length;) {
							int count = in.read(p, off, p.length - off);
							if (count == -1)
								break;
							off = off + count;
						}
						// A value cut short abandons the whole reply: the result is null and the
						// state stays CODE_5.
						if (off != p.length) {
							break;
						}
						list.add(p);
					} else {
						break;
					}
				}
			}

		} catch (IOException ex) {

		} finally {

			try {
				client.close();
			} catch (IOException ex) {

			}
		}
		return retValue;
	}

	/** Convert the given {@link java.lang.String} into utf-8 byte array. */
	private static byte[] toUtf8Bytes(String s) {
		// UTF-8 support is guaranteed by the Java platform, so the wrapped exception is not
		// expected.
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ignore) {
			throw new RuntimeException(ignore);
		}
	}

	/** Convert the given byte array into a {@link java.lang.String} in UTF-8. */
	public static String fromUtf8Bytes(byte[] bytes) {
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException ignore) {
			throw new RuntimeException(ignore);
		}
	}
}
