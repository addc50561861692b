package kankan.wheel;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int No_Color=0x7f050000;
    }
    
    public static final class drawable {
        public static final int aclock = 2130837504;
        public static final int aclock_1=2130837505;
        public static final int aclock_b=2130837506;
        public static final int bg5_p=2130837507;
        public static final int bg_down_p=2130837508;
        public static final int bg_title_p=2130837509;
        public static final int bg_up=2130837510;
        public static final int clock=2130837511;
        public static final int clock_1=2130837512;
        public static final int clock_b=2130837513;
        public static final int dm=2130837514;
        public static final int exit=2130837515;
        public static final int his_bar1=2130837516;
        public static final int his_bar2=2130837517;
        public static final int i=2130837518;
        public static final int icon = 2130837519;
        public static final int layout_bg=2130837520;
        public static final int pop_down=2130837521;
        public static final int pop_up=2130837522;
        public static final int tra=2130837523;
        public static final int tra_1=2130837524;
        public static final int tra_b=2130837525;
        public static final int user=2130837526;
        public static final int user_1=2130837527;
        public static final int user_b=2130837528;
        public static final int wheel_bg=2130837529;
        public static final int wheel_val=2130837530;
        
    }
    public static final class id {
    	public static final int itemList=0x7f060000;
    	public static final int checkBoxSelect=0x7f060001;
    	public static final int buttonAlarmTime=0x7f060002;
    	public static final int relativeLayout1=0x7f060003;
    	public static final int digitalClock1=0x7f060004;
    	public static final int relativeLayout3=0x7f060005;
    	public static final int imageButtonClock=0x7f060006;
    	public static final int imageButtonAClock=0x7f060007;
    	public static final int imageButtonUser=0x7f060008;    	  
    	public static final int checkBoxAlarm1=0x7f060011;
    	public static final int checkBoxAlarm2=0x7f060012;
    	public static final int checkBoxAlarm3=0x7f060013;
    	public static final int checkBoxAlarm4=0x7f060014;
    	public static final int buttonAlarm1=0x7f06000d;
    	public static final int buttonAlarm2=0x7f06000e;
    	public static final int buttonAlarm3=0x7f06000f;
    	public static final int buttonAlarm4=0x7f060010;  
    	public static final int textViewCL1=0x7f06001c;
    	public static final int textViewCL2=0x7f06001d;
    	public static final int textViewCL3=0x7f06001e;
    	public static final int textViewCL4=0x7f06001f;
    	public static final int imageButtonTra=0x7f06001b;
    	public static final int relativeLayout4=0x7f060009;
    	public static final int imageButtonInfomationPage=0x7f06000b;
    	public static final int imageButtonReturn=0x7f06000c;
    	public static final int relativeLayout2=0x7f06000a;
    	public static final int buttonTime=0x7f06001a;
    	public static final int buttonOk=0x7f060018;
    	public static final int buttonExit=0x7f060019;
    	public static final int hour=0x7f060016;
    	public static final int mins=0x7f060017;
    	public static final int linearLayout1=0x7f060015;
    	public static final int day=0x7f060025;
    	public static final int month=0x7f060024;
    	public static final int year=0x7f060023;
    	public static final int time2_layout=0x7f060022;
    	public static final int time2_weekday=0x7f060020;
    	public static final int time2_monthday=0x7f060021;
    	public static final int buttonYes=0x7f060026;
    	public static final int buttonNo=0x7f060027; 
    	public static final int userId=0x7f060028;
    	public static final int imageView1 =0x7f060029;   
    	public static final int textView1 =0x7f06002a;
    	public static final int textView2 =0x7f06002b;
    	public static final int radioButton1 =0x7f06002c;
    	public static final int text =0x7f06002d;
    	
    }
    
    public static final class layout { 
    	public static final int alarmitem=0x7f030000;
    	public static final int alarmpage_1=0x7f030002;
    	public static final int main=0x7f030005;
    	public static final int mainpage=0x7f030006;
    	public static final int timesettingpage=0x7f03000a;
    	public static final int datewheel=0x7f030004;
    	public static final int timewheel=0x7f03000b;
    	public static final int alarmpage=0x7f030001;
    	public static final int alarmwheel=0x7f030003;
    	public static final int spashpage=0x7f030007;
    	public static final int time2_layout=0x7f030009;
    	public static final int time2_day=0x7f030008;
    	public static final int useritem=0x7f03000d;
    	public static final int useridpage=0x7f03000c;
    	public static final int wheel_text_item=0x7f03000e;
    }
    
    public static final class string {
        public static final int hello=0x7f040000;
        public static final int app_name=0x7f040001;
    }
}
