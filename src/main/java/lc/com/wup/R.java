package lc.com.wup;

public final class R
{
    /**
     * string - string 관련 상수값입니다. 
     * 
     */
    public static final class string
    {
        public static final int app_name = 0x7f09025a;
    }
}
