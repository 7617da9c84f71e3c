/*
 * Background loop that drains the manager's send queue and writes each String item to the shared
 * socket. An item goes out as a 4-byte big-endian byte count followed by its UTF-8 bytes. An item
 * stays at the head of the queue until a send returns without throwing. A failed send closes and
 * reopens the connection, waits a minute and then retries the same item. changeMLock() switches
 * the manager's connection flag on after a written String and off after a failure.
 */
package cn.com.alrorix.im;

import cn.com.alrorix.utils.L;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * @description 发送线程
 */
public class SocketWriteThread implements Runnable {
	private static final String TAG = "SocketWriteThread";
	private SocketConnection socketConnection;
	private SocketManager socketManager;
	private Vector<Object> mSendQueue;
	/**
	 * The loop reads it outside the queue lock; close() sets it inside the lock so a thread woken
	 * from wait sees it.
	 */
	private boolean mIsExit;

	public SocketWriteThread(SocketManager sMgr, Vector<Object> queue) {
		socketManager = sMgr;
		mSendQueue = queue;
		mIsExit = false;
		new Thread(this).start();
	}

	public void run() {
		Object o;
		boolean isSuccess;
		// Items left after exit would still be sent, but close() empties the queue first, so the
		// loop ends.
		while (!mIsExit || !mSendQueue.isEmpty()) {
			o = null;
			synchronized (mSendQueue) {
				while (!mIsExit && mSendQueue.isEmpty()) {
					try {
						// Woken by SocketManager.sendData() or close(); an interrupt only leads to
						// another check and wait.
						mSendQueue.wait();
					} catch (InterruptedException e) {
						L.debug(TAG, e.getLocalizedMessage());
						continue;
					}
				}
				if (!mSendQueue.isEmpty()) {
					// Peeks without removing, so a failed item is the one retried on the next
					// pass.
					o = mSendQueue.elementAt(0);
				}
			}
			if (o == null) {
				continue;
			} else {
				isSuccess = true;
			}
			try {
				boolean sent = sendData(o);
				if (sent) {
					// Only a String write returns true; other items are removed without changing
					// the flag.
					changeMLock(true);
				}
			} catch (Exception e) {
				isSuccess = false;
				reConnection();
			}

			if (isSuccess) {
				// By the item, as close() may have emptied the queue during the send.
				mSendQueue.remove(o);
			} else {
				try {
					// One minute between a failed send and its retry.
					Thread.sleep(60000);
				} catch (Exception e) {
					continue;
				}
			}

			if (mIsExit) {
				break;
			}

		}
	}
	
	public void reConnection(){
		// close() also clears the static instance, so setting the field to null makes the next
		// sendData() pick up the new one through getInstance().
		socketConnection.close();
		socketConnection = null;
		changeMLock(false);
		SocketConnection.init();
	}

	private boolean sendData(Object data) throws Exception {
		boolean ret = false;
		if (socketConnection == null) {
			socketConnection = SocketConnection.getInstance();
		}
		if (socketConnection == null) {
			L.debug(TAG, "sendData is failed, because socketConnection is null");
		}
		// Caches the data wrapper on the connection; the bytes themselves go to the raw stream
		// below.
		socketConnection.getDataOutputStream();
		OutputStream os = socketConnection.getOutputStream();
		if (os == null) {
			// Not connected: the item is kept and sent again after the reconnect.
			throw new IOException("no connection");
		}
		if (data instanceof String && os != null) {
			// The prefix counts UTF-8 bytes, not characters: "饭" gives 3.
			int len = ((String) data).getBytes("utf-8").length;
			L.debug(TAG,"len="+len);
			os.write(int2byte(len));
			L.debug(TAG,"data=" + data);
			os.write(((String) data).getBytes("utf-8"));
			os.flush();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Inverse of bytesToInt: 258 gives {0,0,1,2}.
	 */
	public static byte[] int2byte(int res) { 
		byte[] targets = new byte[4]; 
		targets[3] = (byte) (res & 0xff);// 最低位 
		targets[2] = (byte) ((res >> 8) & 0xff);// 次低位 
		targets[1] = (byte) ((res >> 16) & 0xff);// 次高位 
		targets[0] = (byte) (res >>> 24);// 最高位,无符号右移。 
		return targets; 
	} 
	
	/**
	 * 锁另一条线程
	 */
	private void changeMLock(boolean notify){
		// Acts only on a change: it notifies when the flag is false and a String was sent, and
		// clears the flag when it is true and a send failed.
		if(socketManager!=null){
			boolean ret=socketManager.connectionSuccess();
			if(notify){
				if(!ret){
					socketManager.notifyReadThread();
				}
			}else{
				if(ret){
					socketManager.lockReadThread();
				}
			}
		}
	}

	public void close() {
		if (mSendQueue != null) {
			// The queue stays set and its waiting thread is woken, so run() sees the exit and ends.
			synchronized (mSendQueue) {
				mIsExit = true;
				mSendQueue.removeAllElements();
				mSendQueue.notify();
			}
		}
		// Also covers a null queue, where no lock is taken.
		mIsExit = true;
	}
}
