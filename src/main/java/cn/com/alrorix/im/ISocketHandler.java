/*
 * Callback that receives one object from the socket layer and may throw any exception.
 */
package cn.com.alrorix.im;

public interface ISocketHandler {
	
	public void resolveObject(final Object obj) throws Exception;

}
