/*
 * Singleton that owns the send queue and starts one send thread and one receive thread sharing a
 * lock object. init() builds the instance, the queue and both threads together, and exit() closes
 * the threads, empties the queue and drops the handler. sendData() only appends to the queue and
 * wakes the send thread, which performs the write. The receive thread passes each body to
 * resolveObject(), which forwards it to the registered handler. connectionSuccess is switched by
 * the send thread to record whether its last send succeeded.
 */
package cn.com.alrorix.im;

import cn.com.alrorix.utils.L;

import java.util.Vector;

/**
 * @description Socket控制类
 */
public class SocketManager {
	private static final String TAG = "SocketManager";
	/**
	 * Set true by notifyReadThread() and false by lockReadThread(), both under mLock;
	 * connectionSuccess() reads it without the lock.
	 */
	private boolean connectionSuccess;// 是否连接成功

	private static SocketManager mSingleton = null;
	private static SocketReadThread readThread = null;
	private static Vector<Object> mSendQueue = null;
	private static SocketWriteThread writeThread = null;
	private ISocketHandler callBackHandler = null;
	private Object mLock=new Object();

	private SocketManager() {

	}
	/**
	 * @description 初始化数据
	 */
	synchronized public static boolean init() {
		boolean ret=true;
		if (mSingleton == null) {
			try {
				mSingleton = new SocketManager();
				mSingleton.connectionSuccess=false;
				mSendQueue = new Vector<Object>();
				writeThread = new SocketWriteThread(mSingleton,mSendQueue);
				// Both thread constructors start their threads, and this one calls
				// SocketConnection.getInstance(), so the first connect attempt happens during
				// init().
				readThread = new SocketReadThread(mSingleton,mSingleton.mLock);
			} catch (Exception e) {
				ret=false;
			}
		}
		
		return ret;
	}
	/**
	 * @description 获取实例
	 */
	synchronized public final static SocketManager getInstance() {
		// If a thread constructor throws, init() returns false but mSingleton is already set, so
		// the partly built instance is still returned.
		if (mSingleton == null && !init()) {
			L.debug(TAG, "Failed to init itself");
		}
		return mSingleton;
	}
	/**
	 * @description 退出
	 */
	synchronized public static void exit() {
		// Every static field is cleared after closing, so a later getInstance() builds a new queue
		// and new threads.
		if (mSingleton != null) {
			if (readThread != null) {
				readThread.close();
				readThread = null;
			}
			if (writeThread != null) {
				writeThread.close();
				writeThread = null;
			}
			if (mSendQueue != null) {
				mSendQueue.removeAllElements();
				mSendQueue = null;
			}
			mSingleton.callBackHandler = null;
			mSingleton = null;
		}
	}
	
	public void notifyReadThread(){
		synchronized(mLock){
			connectionSuccess=true;
			// Wakes at most one thread waiting on mLock.
			mLock.notify();
		}
	}
	
	public void lockReadThread(){
		synchronized(mLock){
			connectionSuccess=false;
		}
	}
	
	public boolean connectionSuccess(){
		return connectionSuccess;
	}
	
	/**
	 * 消息发送
	 * @param data
	 * @return
	 */
	public boolean sendData(Object data) {
		// Null after exit(), so the item is refused rather than queued.
		if (mSendQueue == null) {
			return false;
		}
		// The notify must be issued under the queue's monitor, which the send thread waits on
		// while the queue is empty.
		synchronized (mSendQueue) {
			mSendQueue.addElement(data);
			mSendQueue.notify();
		}
		return true;
	}
	/**
	 * @param socketHandler
	 * @description 注册回掉事件
	 */
	public void register(ISocketHandler socketHandler) {
		// Only one handler is kept; a second call replaces the first.
		mSingleton.callBackHandler = socketHandler;
	}
	/**
	 * @param result
	 * @throws Exception
	 * @description 处理信息回掉方法
	 */
	public void resolveObject(Object result) throws Exception {
		// Results that arrive before a handler is registered, or after exit(), are dropped.
		if(mSingleton!=null&&mSingleton.callBackHandler!=null){
			mSingleton.callBackHandler.resolveObject(result);
		}
	}

}
