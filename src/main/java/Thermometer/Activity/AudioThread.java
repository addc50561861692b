/*
 * Builds a square-wave command signal in m_out_bytes and plays it once through a streaming
 * AudioTrack. init creates the stereo 16-bit track and a buffer with one short per byte of its
 * minimum size. setEncodeData picks which CommandData array run encodes. run starts playback,
 * fills the buffer with dataEncodeToWave, writes a copy, then stops and releases the track. wave
 * writes each pattern from hiLeavel and loLeavel, and swapLeavel exchanges the two to invert it.
 * The Encode*ToWave methods instead fill the whole buffer with one repeated pattern.
 */
package Thermometer.Activity;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioThread extends Thread
{
    private static final int RECORDER_SAMPLERATE = 44100;
    protected AudioTrack m_out_trk;
    protected int m_out_buf_size;
    protected short[] m_out_bytes;
    public boolean m_keep_running;
    /**
     * The TIME_* values only label cases in the mode switches; each *_WIDTH is the number of
     * samples one unit of that pattern writes.
     */
    private final static int TIME_1000 = 4;
    private final static int TIME_400 = 0;
    private final static int TIME_200 = 1;
    private final static int TIME_100 = 2;
    private final static int TIME_50 = 5;
    private final static int TIME_END = 3;
    private final static int TIME_1000_WIDTH=200;
    private final static int TIME_400_WIDTH=36;
    private final static int TIME_200_WIDTH=18;
    private final static int TIME_100_WIDTH=18;
    private final static int TIME_50_WIDTH=10;
    public int[] settingData={61,0,0,0,0,0,0,0,11,73,0};
    /**
     * Levels used for every generated pattern; swapLeavel exchanges them, which inverts all later
     * output.
     */
    private short hiLeavel=32767;
    private short loLeavel=-32767;
    int Encode=0;

    public void init() {
        try{
            m_keep_running = true;
            m_out_buf_size = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC,RECORDER_SAMPLERATE,AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,m_out_buf_size,AudioTrack.MODE_STREAM);
            m_out_bytes=new short[m_out_buf_size];
        }catch(Exception e){e.printStackTrace();}
    }
    /**
     * Each pass writes one 18-sample unit; wave also appends a 10-sample TIME_50 tail, which the
     * guard leaves room for and the next unit overwrites. Leftover samples get 32767.
     */
    public void Encode100ToWave(){
        for(int i=0;i<m_out_buf_size;i++){
            if(i+TIME_100_WIDTH+TIME_50_WIDTH<m_out_buf_size) {
                wave( i, TIME_100, 1 );
                i=i+TIME_100_WIDTH-1;
            }
            else
                m_out_bytes[i]=32767;
        }
    }
    /**
     * A count of 2 writes 18 steady-high samples, then 18 alternating ones, so each step covers
     * TIME_400_WIDTH, 36 samples.
     */
    public void Encode200ToWave(){
        for(int i=0;i<m_out_buf_size;i++){
            if(i+TIME_400_WIDTH<m_out_buf_size) {
                wave( i, TIME_200, 2 );
                i=i+TIME_400_WIDTH-1;
            }
            else
                m_out_bytes[i]=32767;
        }
    }
    /**
     * Two 36-sample TIME_400 units are written per step, 72 samples, and leftover samples get
     * 32767.
     */
    public void Encode400ToWave(){
        for(int i=0;i<m_out_buf_size;i++){
            if(i+(2*TIME_400_WIDTH)<m_out_buf_size) {
                wave( i, TIME_400, 2 );
                i=i+(2*TIME_400_WIDTH)-1;
            }
            else
                m_out_bytes[i]=32767;
        }
    }
    /**
     * Per element: a 1000 unit, a 400 unit, tens digit as 100 units plus a 50, one 200 unit, ones
     * digit the same way, then four 200 units. Example: 61 last gives 200+36+126+10+18+36+10+72 =
     * 508 samples. Elements are reduced mod 100 in place, changing the caller's array.
     */
    public void dataEncodeToWave(int[] data_in)
    {
        int mode=TIME_1000;
        int point=0;
        // Example: 61 gives tensNum 7 and onesNum 2. The +1 keeps both at least 1 for 0 to 99, so
        // 0 can mark a digit as sent.
        data_in[point]=data_in[point]%100;
        int tensNum=data_in[point]/10+1;
        int onesNum=data_in[point]%10+1;
        // length holds the sample count of the latest full frame, so TIME_END can test whether
        // another whole frame fits.
        int lengthEndPoint=-1;
        int length = 0;
        for(int i=0;i<m_out_buf_size;i++) {
            switch (mode) {
                case TIME_100:
                    if(tensNum!=0){
                        // wave falls through and writes 10 TIME_50 samples past this advance; the
                        // TIME_50 step then writes the same pattern over them.
                        wave( i, TIME_100, tensNum );
                        i=i+tensNum*TIME_100_WIDTH-1;
                        tensNum=0;
                    }
                    else{
                        wave( i, TIME_100, onesNum );
                        i=i+onesNum*TIME_100_WIDTH-1;
                        onesNum=0;
                    }
                    mode=TIME_50;
                    break;
                case TIME_200:
                    // A nonzero onesNum means only the tens digit has gone out, so one 200 unit
                    // marks the switch to the ones digit.
                    if(onesNum!=0){
                        mode=TIME_100;
                        wave(i,TIME_200,1);
                        i=i+TIME_200_WIDTH-1;
                    }
                    else{
                        // Both digits are sent, so four 200 units close the element, and the next
                        // element's digits are loaded.
                        point++;
                        if(point==data_in.length){
                            mode=TIME_END;
                            wave( i, TIME_200, 4 );
                            i = i + (4 * TIME_200_WIDTH) - 1 ;
                            // On the first frame lengthEndPoint is -1, so length becomes i+1, the
                            // whole frame's sample count.
                            length=i-lengthEndPoint;
                            lengthEndPoint=i;
                        }
                        else{
                            wave(i,TIME_200,4);
                            i=i+(4*TIME_200_WIDTH)-1;
                            data_in[point]=data_in[point]%100;
                            tensNum=data_in[point]/10+1;
                            onesNum=data_in[point]%10+1;
                            mode=TIME_1000;
                        }
                    }
                    break;
                case TIME_400:
                    wave( i, TIME_400, 1 );
                    i=i+TIME_400_WIDTH-1;
                    mode=TIME_100;
                    break;
                case TIME_1000:
                    wave( i, TIME_1000, 1 );
                    i=i+TIME_1000_WIDTH-1;
                    mode=TIME_400;
                    break;
                case TIME_END:
                    // If another full frame fits, encoding restarts at element 0; otherwise every
                    // remaining sample is set to -32767, which swapLeavel does not change.
                    if((i+length)<m_out_buf_size){
                        mode=TIME_1000;
                        point=0;
                        data_in[point]=data_in[point]%100;
                        tensNum=data_in[point]/10+1;
                        onesNum=data_in[point]%10+1;
                    }
                    else{
                        m_out_bytes[i]=-32767;
                    }
                    break;
                case TIME_50:
                    wave( i, TIME_50, 1 );
                    i=i+TIME_50_WIDTH-1;
                    mode=TIME_200;
                    break;
            }
        }
    }
    public void swapLeavel(boolean swap){
        if(swap){
            hiLeavel=-32767;
            loLeavel=32767;
        }else{
            hiLeavel=32767;
            loLeavel=-32767;
        }
    }
    /**
     * Writes number units of the given pattern from position i. i is a local copy, so callers
     * advance their own index by the units' width, less 1 for their loop's increment.
     */
    private void wave(int i,int mode,int number) {
        short lead;
        switch (mode) {
            case TIME_100://100
                         // Each TIME_100 unit is 9 alternating samples starting high, then 9 high
                         // samples.
                         for(int chance=0;chance<number;chance++){
                    for (int t=0;t< TIME_100_WIDTH/2 ;t++ ) {
                        if (t%2==1 )
                            lead=loLeavel;
                        else
                            lead=hiLeavel;
                        m_out_bytes[i++] = lead;
                    }
                    for (int t=TIME_100_WIDTH/2;t< TIME_100_WIDTH ;t++ ) {
                        m_out_bytes[i++] = hiLeavel;
                    }
                }
                // falls through: a 50 pattern is appended after the 100 pattern
            case TIME_50://50
                for (int t=0;t< TIME_50_WIDTH ;t++ ) {
                    if (t%2==1 )
                        lead=loLeavel;
                    else
                        lead=hiLeavel;
                    m_out_bytes[i++] = lead;
                }
                break;
            case TIME_200://200
                for(int chance=0;chance<number;chance++){
                    // Even-numbered units are steady high and odd ones alternate, so a count of 4
                    // writes high, alternating, high, alternating.
                    if(chance%2==0){
                        for (int t=0;t< TIME_200_WIDTH ;t++ ) {
                            m_out_bytes[i++] = hiLeavel;
                        }
                    }
                    else{
                        for (int t=0;t< TIME_200_WIDTH ;t++ ) {
                            if (t%2==1 )
                                lead=loLeavel;
                            else
                                lead=hiLeavel;
                            m_out_bytes[i++] = lead;
                        }
                    }
                }
                break;
            case TIME_400://400
                for(int chance=0;chance<number;chance++){
                    if(chance%2==0){
                        for (int t=0;t< TIME_400_WIDTH ;t++ ) {
                            m_out_bytes[i++] = hiLeavel;
                        }
                    }
                    else{
                        for (int t=0;t< TIME_400_WIDTH ;t++ ) {
                            if (t%2==1 )
                                lead=loLeavel;
                            else
                                lead=hiLeavel;
                            m_out_bytes[i++] = lead;
                        }
                    }
                }
                break;
            case TIME_1000://1000
                // Each TIME_1000 unit is 100 high samples, then 100 alternating samples.
                for(int chance=0;chance<number;chance++){
                    for (int t=0;t< TIME_1000_WIDTH/2 ; t++ )
                        m_out_bytes[i++] = hiLeavel;
                    for (int t=TIME_1000_WIDTH/2;t< TIME_1000_WIDTH ;t++ ) {
                        if (t%2==1 )
                            lead=loLeavel;
                        else
                            lead=hiLeavel;
                        m_out_bytes[i++] = lead;
                    }
                }
                break;
        }

    }

    public void free(){
        m_keep_running = false;

        // free does not stop or join run; it only clears the flag and sleeps 100 ms.
        try{ Thread.sleep(100); }
        catch(Exception e) { Log.d("sleep exceptions.../n", ""); }
    }
    /**
     * run reads Encode once, so this must be set before the thread starts.
     */
    public void setEncodeData(int state){
        Encode=state;
    }

    @Override
    public void run() {
        // In MODE_STREAM the track plays data as it is written, so playback starts before the
        // buffer is filled.
        m_out_trk.play();
        try{
                // Values 0, 1, 2, 3, 9 and 10 select a CommandData array; any other value encodes
                // nothing, and the buffer is written as it stands.
                switch (Encode) {
                    case 0:
                        dataEncodeToWave( CommandData.getStartBMP());
                        break;
                    case 1:
                        dataEncodeToWave(CommandData.getStopBMP());
                        break;
                    case 2:
                        dataEncodeToWave(CommandData.getSetClockByPhoneClock());
                        break;
                    case 3:
                        dataEncodeToWave(CommandData.getSetAlarm());
                        break;
                    case 9:
                        dataEncodeToWave(CommandData.getFirstLink());
                        break;
                    case 10:
                        dataEncodeToWave(CommandData.getPowerOFF());
                        break;

                }
                short[] bytes_pkg= m_out_bytes.clone();
                m_out_trk.write(bytes_pkg, 0, bytes_pkg.length);
        }catch(Exception e) { e.printStackTrace(); }
        // The track is stopped and released after one write, so each instance plays its signal
        // only once.
        m_out_trk.stop();
        m_out_trk.release();
    }
}
