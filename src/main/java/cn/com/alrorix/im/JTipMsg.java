/*
 * Declares JTipMsg, an empty public class with no members.
 */
package cn.com.alrorix.im;

public class JTipMsg{
}
