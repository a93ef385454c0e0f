package org.vv.food.inhibition;

public final class R {
   
    public static final class attr {
    }
    
    public static final class string {
    	public static final int app_name	= 0x7f040000;
    }
    
    public static final class layout {
        public static final int ad			= 0x7f030000;
        public static final int content  	= 0x7f030001;
        public static final int main  		= 0x7f030002;
        public static final int welcome  	= 0x7f030003;
    }
    
    public static final class id {  
    	public static final int adview_ayout    	= 0x7f060000;
    	public static final int tv_title			= 0x7f060001;
    	public static final int btn_back			= 0x7f060002;
    	public static final int tv_food_name		= 0x7f060003;
    	public static final int gv_item				= 0x7f060004;
    	public static final int ll_ad				= 0x7f060005;
    	public static final int textView1			= 0x7f060006;
    	public static final int btn_catelog			= 0x7f060007;
    	public static final int tv_line				= 0x7f060008;
    }
    
    public static final class drawable {
    	public static final int btn_back       		= 0x7f020000;
    	public static final int btn_button       	= 0x7f020001;
    	public static final int ic_back       		= 0x7f020002;
    	public static final int ic_back_press       = 0x7f020003;
    	public static final int ic_button_disabled  = 0x7f020004;
    	public static final int ic_button_normal    = 0x7f020005;
    	public static final int ic_button_press     = 0x7f020006;
    	public static final int ic_launcher      	= 0x7f020007;
    	public static final int item_bg      		= 0x7f020008;
    	public static final int toolbar      		= 0x7f020009;
    	public static final int welcome      		= 0x7f02000a;
    }
    
    public static final class style {
    	public static final int black_bold			= 0x7f050000;
    	public static final int black_normal		= 0x7f050001;
    	public static final int white_bold			= 0x7f050002;
    	public static final int white_noraml		= 0x7f050003;
    }
}
