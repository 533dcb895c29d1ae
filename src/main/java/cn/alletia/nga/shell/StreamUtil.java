package cn.alletia.nga.shell;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的工具类
 */
public class StreamUtil {

	/**
	 * 关闭closeable，忽略null和关闭时的异常
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
