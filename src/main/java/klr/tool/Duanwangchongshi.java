/*
 * Callback with one method, chongshi, for a request that can be run again.
 */
package klr.tool;

/**
 * 断网后可以重试的请求。
 */
public interface Duanwangchongshi {
	void chongshi();
}
