package seldano;

import android.util.Log;

/**
 * Thin wrappers that always log; nothing here checks GloabData.isOpenLog.
 */
public class LogTools
{
    /**
     * 使用System.out.println输出
     * @param out
     *            要输出的内容
     */
    public static void sysout(String out)
    {
        System.out.println(out);
    }

    /**
     * 使用Log.i 输出
     * @param tag
     *            标签
     * @param log
     *            要输出的内容
     */
    public static void i(String tag, String log)
    {
        Log.i(tag, log);
    }

    /**
     * 使用Log.d 输出
     * @param tag
     *            标签
     * @param log
     *            要输出的内容
     */
    public static void d(String tag, String log)
    {
        Log.d(tag, log);
    }

    /**
     * 使用Log.e 输出
     * @param tag
     *            标签
     * @param log
     *            要输出的内容
     */
    public static void e(String tag, String log, Exception ex)
    {
        Log.e(tag, log, ex);
    }

    /**
     * 使用Log.e 输出
     * @param tag
     *            标签
     * @param log
     *            要输出的内容
     */
    public static void e(String tag, String log)
    {
        Log.e(tag, log);
    }

    /**
     * 输出数组
     * @param tag
     *            标志
     * @param arr
     *            数据
     * @param arrName
     *            数组名称
     * @param startStr
     *            打印开始说明
     */
    public static void printArray(String tag, Object[] arr, String arrName,
            String startStr)
    {
        String str = "";
        for (int i = 0; i < arr.length; i++)
        {
            // Each element is cast to String, so any other type throws ClassCastException. For
            // example, arrName "a" with ["x","y"] gives "..a[0]:x..a[1]:y".
            str = str + ".." + arrName + "[" + i + "]:" + (String) arr[i];
        }
        Log.i(tag, startStr + str);
    }
}
