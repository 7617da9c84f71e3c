package cn.com.alrorix.Bean.AdressCanT;

/**
 * A restaurant with running meet-ups; no caller reads its fields.
 */
public class Run_resList {
}
