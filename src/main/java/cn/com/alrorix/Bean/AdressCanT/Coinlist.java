/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package cn.com.alrorix.Bean.AdressCanT;

public class Coinlist {
}
