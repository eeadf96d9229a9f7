package klr.interfacepage;

/**
 * 视图布局完成后得到宽高：hw[0] 宽，hw[1] 高。
 */
public interface GetViewHW {
	void GetHW(int[] hw);
}
