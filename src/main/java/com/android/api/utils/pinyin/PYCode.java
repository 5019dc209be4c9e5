/*
 * Turns a syllable index into its toneless pinyin. The space-separated table is split into an
 * array once, on first use, and get then reads it by position.
 */
package com.android.api.utils.pinyin;

/**
 * The pinyin syllables, without tone, in alphabetical order: PYDic's keys (syllable index times
 * ten plus tone) index this table, so the order must match the one py.db was written with.
 */
public class PYCode {

    /**
     * Each line ends with a space before the next line is joined on. Losing one would merge two
     * syllables and shift every later index.
     */
    private static final String SYLLABLES =
            "a ai an ang ao ba bai ban bang bao bei ben " +
            "beng bi bian biao bie bin bing bo bu ca cai can " +
            "cang cao ce cen ceng cha chai chan chang chao che chen " +
            "cheng chi chong chou chu chuai chuan chuang chui chun chuo ci " +
            "cong cou cu cuan cui cun cuo da dai dan dang dao " +
            "de deng di dia dian diao die ding diu dong dou du " +
            "duan dui dun duo e ei en er fa fan fang fei " +
            "fen feng fo fou fu ga gai gan gang gao ge gei " +
            "gen geng gong gou gu gua guai guan guang gui gun guo " +
            "ha hai han hang hao he hei hen heng hong hou hu " +
            "hua huai huan huang hui hun huo ji jia jian jiang jiao " +
            "jie jin jing jiong jiu ju juan jue jun ka kai kan " +
            "kang kao ke ken keng kong kou ku kua kuai kuan kuang " +
            "kui kun kuo la lai lan lang lao le lei leng li " +
            "lia lian liang liao lie lin ling liu long lou lu luan " +
            "lun luo lv lve m ma mai man mang mao me mei " +
            "men meng mi mian miao mie min ming miu mo mou mu " +
            "na nai nan nang nao ne nei nen neng ng ni nian " +
            "niang niao nie nin ning niu nong nou nu nuan nuo nv " +
            "nve o ou pa pai pan pang pao pei pen peng pi " +
            "pian piao pie pin ping po pou pu qi qia qian qiang " +
            "qiao qie qin qing qiong qiu qu quan que qun ran rang " +
            "rao re ren reng ri rong rou ru ruan rui run ruo " +
            "sa sai san sang sao se sen seng sha shai shan shang " +
            "shao she shei shen sheng shi shou shu shua shuai shuan shuang " +
            "shui shun shuo si song sou su suan sui sun suo ta " +
            "tai tan tang tao te teng ti tian tiao tie ting tong " +
            "tou tu tuan tui tun tuo wa wai wan wang wei wen " +
            "weng wo wu xi xia xian xiang xiao xie xin xing xiong " +
            "xiu xu xuan xue xun ya yan yang yao ye yi yiao " +
            "yin ying yo yong you yu yuan yue yun za zai zan " +
            "zang zao ze zei zen zeng zha zhai zhan zhang zhao zhe " +
            "zhen zheng zhi zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun " +
            "zhuo zi zong zou zu zuan zui zun zuo";

    /**
     * Null until init runs. After that it holds one entry per word, so get(0) is "a" and get(1) is
     * "ai".
     */
    private static String[] codes;

    /**
     * The null check sits inside the synchronized method, so concurrent first callers split the
     * table only once. Later calls return at once.
     */
    public static synchronized void init() {
        if (codes == null) {
            codes = SYLLABLES.split(" ");
        }
    }

    /**
     * Calls init itself, so no separate setup is needed. An index below 0 or past the last
     * syllable throws ArrayIndexOutOfBoundsException.
     */
    public static String get(int index) {
        init();
        return codes[index];
    }
}
