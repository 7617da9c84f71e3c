/*
 * Holds one shared TCP socket to a host and port and hands out its raw and data-wrapped streams.
 * Static init() creates a new instance and then opens the socket, so getInstance() returns an
 * instance even when the connect failed, with the socket left as it was. The stream getters reopen
 * the socket with the default ip and port whenever it is missing or closed. close() shuts the
 * streams and the socket and clears the instance, so the next getInstance() connects again.
 */
package cn.com.alrorix.im;

import cn.com.alrorix.utils.L;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection {

	/**
	 * Assigned before the socket is opened, so it stays set after a failed connect; only close()
	 * clears it.
	 */
	private static SocketConnection instance = null;
	/**
	 * Static, so every instance handed out over time reads and replaces the same socket.
	 */
	private static Socket mSocket = null;
	/**
	 * Defaults for init() and getInstance(); the two-argument overloads use their own host and
	 * port instead.
	 */
	public static String ip = "203.0.113.10";
	public static int port = 8081;
	private InputStream is = null;
	private DataInputStream dis = null;
	private OutputStream os = null;
	private DataOutputStream dos = null;

	private SocketConnection() {

	}

	/**
	 * If the Socket constructor throws, mSocket keeps its previous value and false is returned,
	 * though the instance has already been replaced.
	 */
	public synchronized static boolean init() {
		boolean ret=true;
		try {
			instance = new SocketConnection();
			mSocket = new Socket(ip, port);
		} catch (Exception e) {
			L.debug("MsgSocketService", "e = " + e.getLocalizedMessage());
			e.printStackTrace();
			ret= false;
		}
		return ret;
	}

	public synchronized static final SocketConnection getInstance() {
		return getInstance(ip, port);
	}

	public synchronized static boolean init(String mHost, int port) {
		boolean ret=true;
		try {
			instance = new SocketConnection();
			mSocket = new Socket(mHost, port);
		} catch (Exception e) {
			L.debug("MsgSocketService", "e = " + e.getLocalizedMessage());
			ret= false;
		}
		return ret;
	}

	public synchronized static final SocketConnection getInstance(
			String host, int port) {
		// init() runs only when there is no instance yet, and a failure is only logged, so callers
		// get a non-null instance whose socket may be null.
		if (instance == null && !init(host, port)) {
			L.debug("SocketConnection", "Failed to init itself" + "\n" + host
					+ ":" + port);
		}
		return instance;
	}

	public OutputStream getOutputStream() {
		try {
			// Reconnects to the static ip and port, not to any host passed to getInstance(host,
			// port).
			if (mSocket == null || mSocket.isClosed()) {
				SocketConnection.init();
			}
			// Taken from the current socket each time: one kept from a socket since closed is stale.
			if (mSocket != null) {
				os = mSocket.getOutputStream();
			}

		} catch (Exception e) {
			os = null;
		}
		return os;
	}
	
	public DataOutputStream getDataOutputStream(){
		if(dos!=null){
			return dos;
		}
		// The data wrapper is built once; later calls return it even after the socket behind it
		// has been replaced.
		if(os==null){
			os=getOutputStream();
		}
		if(os!=null){
			dos=new DataOutputStream(os);
		}
		return dos;
	}

	public InputStream getInputStream() {
		try {
			if (mSocket == null || mSocket.isClosed()) {
				SocketConnection.init();
			}
			if (mSocket != null) {
				is = mSocket.getInputStream();
			}

		} catch (Exception e) {
			is = null;
		}
		return is;
	}
	
	public DataInputStream getDataInputStream(){
		if (dis != null) {
			return dis;
		}
		if (is == null) {
			getInputStream();
		}
		if (is != null) {
			dis = new DataInputStream(is);
		}
		return dis;
	}

	/**
	 * Each stream is closed before its wrapper and the socket last; an exception stops the
	 * remaining steps, and the instance then stays set.
	 */
	public void close() {
		try {
			if (is != null) {
				is.close();
				is = null;
			}
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (os != null) {
				os.close();
				os = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (mSocket != null) {
				mSocket.close();
				mSocket = null;
			}
			instance = null;
		} catch (Exception e) {
			L.debug("SocketConnection", "close is failed" + "\n"
					+ e.getLocalizedMessage());

		}
	}

}
