/*
 * Turns a selected command array into a square-wave sample buffer and streams it through an
 * AudioTrack on its own thread. init must run before start, because it creates the track, sizes
 * m_out_bytes and sets m_keep_running. Each pass of run picks an array from CommandData by Encode,
 * has dataEncodeToWave fill m_out_bytes through wave, and writes a copy to the track. free clears
 * the shared flag so that run exits after its current pass.
 */
package Thermometer.Activity;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays a command as a PCM square wave. Each pass encodes the selected CommandData array into one
 * buffer and writes it to a stereo 44100 Hz AudioTrack, `loop` passes in all unless free() ends it.
 */
public class AudioThreadLoop extends Thread {
    /**
     * Type codes shared by the state machine in dataEncodeToWave and the pattern switch in wave.
     * The *_WIDTH constants are the matching lengths in shorts; with stereo 16-bit output, two
     * shorts make one frame.
     */
    private static final int TIME_400 = 0x0;
    private static final int TIME_200 = 0x1;
    private static final int TIME_100 = 0x2;
    private static final int TIME_END = 0x3;
    private static final int TIME_1000 = 0x4;
    private static final int TIME_50 = 0x5; 
    private static final int TIME_100_WIDTH = 18;
    private static final int TIME_200_WIDTH = 18;
    private static final int TIME_400_WIDTH = 36;
    private static final int TIME_1000_WIDTH = 200;
    private static final int TIME_50_WIDTH = 10;
    protected int m_out_buf_size;
    protected int loop;
    protected int play_loop;
    protected AudioTrack  m_out_trk;  
    protected short[] m_out_bytes;
	public int[] settingData = {0x3D,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x0B,0x49,0x00};
	private static final int RECORDER_SAMPLERATE = 44100;
	/**
	 * swapLeavel exchanges these two levels to invert polarity. The fill values the encoders write
	 * after the last whole pulse are fixed constants and ignore these levels.
	 */
	private short hiLeavel = 32767, loLeavel = -32767;
	/**
	 * Selects the CommandData array that run encodes, from 0 to 12. Any other value skips
	 * encoding, so the buffer keeps its previous contents.
	 */
	int Encode=0;
	public volatile boolean m_keep_running;
	
    public AudioThreadLoop(int num)
	{
    	loop=num;
		play_loop=0;
	}
     
    public void init()
    {
        try {
        	
        	// If this throws, the exception is only printed and m_out_trk may stay null. run calls
        	// m_out_trk.play() unconditionally, so it needs a track.
        	m_out_buf_size = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE,
            		AudioFormat.CHANNEL_CONFIGURATION_STEREO,
            		AudioFormat.ENCODING_PCM_16BIT); 
            m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC,
            		RECORDER_SAMPLERATE,AudioFormat.CHANNEL_CONFIGURATION_STEREO,
            		AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
                AudioTrack.MODE_STREAM);
            m_out_bytes = new short[m_out_buf_size];
            m_keep_running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Places one TIME_100 pulse every 18 samples. The guard reserves 28 samples because wave also
     * writes the 10-sample TIME_50 tail, which the next pulse then overwrites.
     */
    public void Encode100ToWave(){
    	for(int i=0;i<m_out_buf_size;i++){ 
    		if(i+TIME_100_WIDTH+TIME_50_WIDTH < m_out_buf_size){
    			wave(i,TIME_100,1);
    			i += TIME_100_WIDTH -1 ;
    		}else{
    			m_out_bytes[i] = 32767;
    		}
    	}
    }
    public void Encode200ToWave(){
    	for(int i=0;i<m_out_buf_size;i++){ 
    		if(i+TIME_200_WIDTH * 2 < m_out_buf_size){
    			wave(i,TIME_200,2);
    			i += (TIME_200_WIDTH )* 2 -1 ;
    		}else{
    			m_out_bytes[i] = 32767;
    		}
    	}
    }
    public void Encode400ToWave(){
    	for(int i=0;i<m_out_buf_size;i++){ 
    		if(i+TIME_400_WIDTH * 2 < m_out_buf_size){
    			wave(i,TIME_400,2);
    			i += (TIME_400_WIDTH )* 2 -1 ;
    		}else{
    			m_out_bytes[i] = 32767;
    		}
    	}
    }
    //把一串資料編碼為WAWE
    public void dataEncodeToWave(int[] data)
    {
    	// Elements are reduced modulo 100 in place, so the caller's array changes. Each element is
    	// sent as 200 TIME_1000 samples, 36 TIME_400, tens+1 TIME_100 pulses, a TIME_50 gap, 18
    	// TIME_200, units+1 pulses, another gap and 72 TIME_200. For 0x3D (61) that gives 7 and 2
    	// pulses, so 346 + 18 × 9 = 508 samples.
    	int order = 0,status=TIME_1000,pre_end_lenght=-1,frame_lenght=0;
    	data[order] %=100;
    	// Because of the +1, data_10 is never 0 on the first TIME_100 visit, which is how that
    	// case tells tens from units.
    	int data_10 = data[order]/10 + 1;
    	int data_1 = data[order]%10 + 1;
    	for(int i=0;i<m_out_buf_size;i++)
    	{
    		switch(status)
    		{
    		case TIME_400:
    			wave(i,TIME_400,1);
    			i+= (TIME_400_WIDTH ) -1;
    			status = TIME_100;
    			break;
    		case TIME_200:
    			// data_1 is 0 only after the units have been sent, so this branch ends an element.
    			if(data_1==0){
    				order++;
    				if(order == data.length)
    				{
    					status =TIME_END;
    					wave(i,TIME_200,4);
            			i+= TIME_200_WIDTH  *4 -1;
            			// On the first message pre_end_lenght is -1, so frame_lenght becomes i+1,
            			// the whole message length.
            			frame_lenght = i - pre_end_lenght;
            			pre_end_lenght = i;
    				}else{
    					wave(i,TIME_200,4);
            			i+= TIME_200_WIDTH  *4 -1;
	    				data[order] %= 100;
	    				data_10 = data[order]/10 +1;
	   					data_1 = data[order]%10 + 1;
	   					status = TIME_1000;
	   				}
    			}else{
    				status = TIME_100;
    				wave(i,TIME_200,1);
        			i+= (TIME_200_WIDTH  ) -1;
    			}
    			break;
    		case TIME_100:
    			if(data_10!=0){
    				// wave falls through and also writes the 10 gap samples, but i only skips the
    				// pulses, so the TIME_50 step rewrites those same samples.
    				wave(i,TIME_100,data_10 );
        			i+= (TIME_100_WIDTH * data_10-1 );
        			data_10 = 0;
        		}else{
    				wave(i,TIME_100,data_1);
        			i+= (TIME_100_WIDTH * data_1-1 );
        			data_1 =0;
        		}
    				status = TIME_50;
    			break;
    		case TIME_END:
    			// The message repeats from order 0 while a whole frame still fits after i.
    			// Otherwise the remaining samples are set to -32767, one per iteration. wave
    			// checks no bounds, so an overrun throws, and run catches it and counts it as a
    			// pass.
    			if(m_out_buf_size <= i + frame_lenght ){
    				m_out_bytes[i]=-32767;
    			}else{
	   				status = TIME_1000;
	   				order = 0;
    				data[order] %= 100;
    				data_10 = data[order]/10 +1;
   					data_1 = data[order]%10 + 1;
    				
    			}
    			break;
    		case TIME_1000:
    			wave(i,TIME_1000,1);
    			i+= TIME_1000_WIDTH  -1;
    			status = TIME_400;
    			break;
    		case TIME_50:
    			wave(i,TIME_50,1 );
    			i+= (TIME_50_WIDTH  -1 );
    			status = TIME_200;
    			break;
    		}
    	}
    	
    }
    public void swapLeavel(boolean swap){
    	if(swap){
			hiLeavel = -32767;
			loLeavel = 32767;
		}else{
			hiLeavel = 32767;
			loLeavel = -32767;
		}
    }

    /**
     * Writes data repetitions starting at pos. For TIME_400 and TIME_200, even repetitions are
     * width high samples and odd ones alternate high and low. TIME_100 is 9 alternating samples
     * then 9 high ones, and TIME_1000 is 100 high samples then 100 alternating.
     */
    private void wave(int pos ,int type ,int data){
    	switch(type){
		case TIME_400: 
				for(int j=0;j<data;j++){
					if(j%2==0){
						for(int i=0;i<TIME_400_WIDTH;i++){
							m_out_bytes[pos++]=hiLeavel;
						}
					}else{
						for(int i = 0; i < TIME_400_WIDTH ; i++)
    	    			{
    	    				if(i%2==1){
    	    					m_out_bytes[pos++]=loLeavel;
							}else{
								m_out_bytes[pos++]=hiLeavel;
							}
    	    			}
					}
				} 
			break;
		case TIME_200: 
				for(int j=0;j<data;j++){
					if(j%2==0){
						for(int i=0;i<TIME_200_WIDTH;i++){
							m_out_bytes[pos++]=hiLeavel;
						}
					}else{
						for(int i = 0; i < TIME_200_WIDTH ; i++)
    	    			{
    	    				if(i%2==1){
    	    					m_out_bytes[pos++]=loLeavel;
							}else{
								m_out_bytes[pos++]=hiLeavel;
							}
    	    			}
					}
				} 
			break;
		case TIME_100:
    			for(int j=0;j<data;j++)
    			{
    				for(int i = 0; i < TIME_100_WIDTH / 2 ; i++)
    				{
	    				if(i%2==1){
	    					m_out_bytes[pos++]=loLeavel;
						}else{
							m_out_bytes[pos++]=hiLeavel;
						}
    				}
    				for(int i = TIME_100_WIDTH / 2; i < TIME_100_WIDTH ; i++)
    				{
    					m_out_bytes[pos++]=hiLeavel;
    				}
    			}
    			// falls through: a TIME_50 pulse follows the TIME_100 pulses
    	case TIME_50:
    			// data is ignored here, so this part is always 10 alternating samples.
    			for(int i = 0; i < TIME_50_WIDTH  ; i++)
	    				if(i%2==1){
	    					m_out_bytes[pos++]=loLeavel;
						}else{
							m_out_bytes[pos++]=hiLeavel;
						}
    			break;
    	case TIME_1000:
    			for(int j=0;j<data;j++)
    			{
    				for(int i = 0; i < TIME_1000_WIDTH  / 2 ; i++)
    				{
	    				m_out_bytes[pos++]=hiLeavel;
    				}
    				for(int i = TIME_1000_WIDTH  / 2; i < TIME_1000_WIDTH ; i++)
    				{
    					if(i%2==1){
	    					m_out_bytes[pos++]=loLeavel;
						}else{
							m_out_bytes[pos++]=hiLeavel;
						}
    				}
    			}
    		break;
		}
    }
	/**
	 * run checks the flag only at the top of a pass, so a pass in progress still finishes its
	 * write and its 500 ms sleep.
	 */
	public void free(){
		if(m_out_trk!=null){
			m_out_trk.stop();
		}
		m_keep_running=false;
		try
		{
			Thread.sleep(100);
		}catch(Exception exc){
			Log.d("sleep exceptions.../n", "");
		}
	}
	public void setEncodeData(int data)
	{
		Encode = data;
	}
    //------------------------------------- ThreadLoop Event Handler.
    public void run() {
    	// When loop is 0 no pass runs, but the track still plays, stops and is released.
    	m_out_trk.play();
        while (loop > play_loop && m_keep_running) {
            try {
        		switch(Encode){
        		case 0: dataEncodeToWave( CommandData.getStartBMP());break;
        		case 1: dataEncodeToWave( CommandData.getStopBMP());break;
        		case 2: dataEncodeToWave( CommandData.getSetClockByPhoneClock());break;
        		case 3: dataEncodeToWave( CommandData.getSetAlarm());break;
        		case 4: dataEncodeToWave( CommandData.getFirstLink());break;
        		case 5: dataEncodeToWave( CommandData.getPowerOFF());break;
        		case 6: dataEncodeToWave( CommandData.getSet_id_type_unit());break;
        		case 7: dataEncodeToWave( CommandData.getMemRead());break;
        		case 8: dataEncodeToWave( CommandData.getMemDone());break;
        		case 9: dataEncodeToWave( CommandData.getUserData());break;
        		case 10: dataEncodeToWave( CommandData.getMemDelAll());break;
        		case 11: dataEncodeToWave( CommandData.getSetFever());break;
        		case 12: dataEncodeToWave( CommandData.getSetClock());break;
        		}
        		// The track gets a copy, so the next pass can refill m_out_bytes; the write length
        		// is counted in shorts.
        		short[] bytes_pkg = m_out_bytes.clone();
        		m_out_trk.write(bytes_pkg, 0, bytes_pkg.length);
           		sleep(500);
        		// A pass that throws is counted in the catch below, so the loop still ends.
        		play_loop++;
            } catch (Exception e) {
            e.printStackTrace();
            play_loop++;
            }
        }
        m_out_trk.stop();
        m_out_trk.release();
        m_out_trk = null;
        m_out_bytes = null;
    }
}
