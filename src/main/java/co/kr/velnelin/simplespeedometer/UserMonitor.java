/*
 * Declares UserMonitor with no fields or methods beyond the default constructor.
 */
package co.kr.velnelin.simplespeedometer;

public class UserMonitor {
}
