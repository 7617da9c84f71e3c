/*
 * Background loop that reads length-prefixed frames from the shared connection and hands each body
 * to the manager. Each frame is a 4-byte big-endian length followed by that many bytes. Bodies
 * under 16384 bytes are passed on as byte arrays, and larger ones are skipped. The thread starts
 * in its constructor and loops until close() sets the exit flag and closes the connection.
 */
package cn.com.alrorix.im;

import cn.com.alrorix.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * @description 接收线程
 */
public class SocketReadThread implements Runnable {
	private static final String TAG = "SocketReadThread";
	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	private SocketConnection socketConnection;
	private SocketManager socketManager;
	private boolean mIsExit = false;
	private Object mLock;

	public SocketReadThread(SocketManager sMgr,Object mLock) {
		this.mLock=mLock;
		socketConnection = SocketConnection.getInstance();
		socketManager = sMgr;
		new Thread(this).start();
	}
	/**
	 * 线程请求
	 */
	@SuppressWarnings("static-access")
	public void run() {
		while (!mIsExit) {
			InputStream is = null;
			try {
				if (socketManager != null && socketConnection != null) {
					is = socketConnection.getInputStream();
				}
				if (is != null) {
					// 4字节长度头,其后为消息体
					byte[] data = new byte[4];
					// -1 means end of stream, and no body is read; any shorter count is completed
					// by readFully below.
					int got = is.read(data, 0, 4);
					if (got != -1) {
						// A header or body may arrive in several pieces: each is read in full.
						DataInputStream in = new DataInputStream(is);
						in.readFully(data, got, 4 - got);
						int num = bytesToInt(data, 0);
						L.debug("MsgSocketService","num="+num);
						byte[] result;
						// 2<<13 is 16384, so the largest body passed on is 16383 bytes.
						if(num < 2<<13){
							result=new byte[num];
							in.readFully(result);
							if (result != null && result.length > 0) {
								socketManager.resolveObject(result);
							}
						} else {
							// A larger body is passed over, so the next header is read where it starts.
							in.skipBytes(num);
						}
					}
					// Pauses three seconds after each frame, so at most one frame is handled per
					// pause.
					Thread.sleep(3000);
				} else {
					L.debug("SocketReadThread", "is == null");
					// With no stream there is no connection; the thread waits thirty seconds
					// before getInputStream() tries to reconnect.
					Thread.sleep(30000);
				}
			} catch (Exception e) {

				// Any failure, including an exception from the handler, is logged, and the loop
				// goes on to the next read.
				L.debug("SocketReadThread", "readInputStream is failed"
						+ "\n" + e.getLocalizedMessage());
			} 
		}
	}
	
	 public static int bytesToInt(byte[] src, int offset) {  
	       // Big-endian: bytes {0,0,1,2} give 258.
	       return ((src[offset] & 0xFF)<<24)   
	               | ((src[offset+1] & 0xFF)<<16)   
	               | ((src[offset+2] & 0xFF)<<8)  
	               | (src[offset+3] & 0xFF);  
	}

	public void close() {
		// Set before closing, so the loop ends after its current pass, which may still be
		// sleeping.
		mIsExit = true;
		socketConnection.close();
	}
}
