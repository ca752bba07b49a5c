/*
 * Lists the possible outcomes an ActionResult can record.
 */
package hoq.core;

/**
 * 执行状态
 * 
 */
public enum ActionState {
    Successful, Unsuccessful, Timeout, Warn, Unknown
}
