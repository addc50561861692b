/*
 * Runs as its own thread, reading the microphone and decoding a shorter frame of type, probe, user
 * ID and status digits. init must run before start: it builds the AudioRecord and sample buffer
 * and sets m_keep_running. run reads a block at a time and hands a copy to readAudioData until
 * free clears the flag, then stops and releases the recorder. readAudioData measures high and low
 * runs the same way AudioAdapter does, with different thresholds. recTempData assembles fields in
 * the static rec_length and rec_tmp_buffer, and publishes each result through static fields.
 */
package Thermometer.Activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.LinkedList;

public class AudioRecThread extends Thread
{
    private static final int RECORDER_SAMPLERATE = 44100;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private Handler handler;
    protected AudioRecord m_in_rec;
    protected int m_in_buf_size;
    protected short[] m_in_bytes;
    protected LinkedList<byte[]> m_in_q;
    /**
     * Volatile, so the clear made by free on another thread is seen by the loop in run.
     */
    protected volatile boolean m_keep_running;
    protected Socket s=null;
    protected DataOutputStream dout;
    int high_leave=0;
    int low_leave=0;
    int audio_data=0;
    private boolean misc_frame=false;
    /**
     * Static, so all instances share one decoded frame and its parsing state.
     */
    public static int temperature;
    public static boolean rec_error=false;
    public static int rec_length = 0;
    public static int temperature_flash=0;
    int[] rec_tmp_buffer=new int [9];
    public static int type;
    public static int probe;
    public static int userID;
    public static int status;

   public AudioRecThread(Handler handler){
       this.handler = handler;
   }


    @Override
    public void run() {

        try{
            m_in_rec.startRecording();

            while(m_keep_running) {
                // Each read stores at most m_in_buf_size samples into m_in_bytes.
                m_in_rec.read(m_in_bytes, 0, m_in_buf_size);
                // readAudioData shifts samples in place, so it works on a copy and m_in_bytes
                // keeps the raw samples.
                short[] bytes_pkg= m_in_bytes.clone();
                readAudioData (bytes_pkg);

            }
            // Stop and release run on this thread only after the loop exits, so no read can follow
            // them.
            m_in_rec.stop();
            m_in_rec.release();
            m_in_rec = null;
            m_in_bytes = null;
        }catch(Exception e) { e.printStackTrace(); }
    }

    public void init() {
        m_in_buf_size=AudioRecord.getMinBufferSize( RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING );
        m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, m_in_buf_size);
        m_in_bytes = new short[m_in_buf_size];

        m_keep_running = true;
    }

    public void free(){
        m_keep_running = false;

        // free does not wait for run to finish; the 100 ms sleep only gives the loop a chance to
        // see the flag.
        try{ Thread.sleep(100); }
        catch(Exception e) { Log.d("sleep exceptions.../n", ""); }
    }

    private void readAudioData(short[] tmp_buffer) {
        for (int i = 0; i < tmp_buffer.length; i++) {
            tmp_buffer[i] = (short) (tmp_buffer[i] >> 9);

            // A high sample must exceed +4 here, and a low run must be longer than one sample to
            // count, so a single stray low sample is ignored; low samples still use -2.
            if (tmp_buffer[i] > 4) {
                high_leave += 1;
                if (low_leave > 1) {
                    if (low_leave < 25) {
                        if (audio_data != 0) {
                            recTempData( audio_data );
                        }
                        audio_data = 0;
                        misc_frame = true;
                    } else if (low_leave > 55) {
                        audio_data += 1;
                        misc_frame = false;
                    } else if (misc_frame == false) {
                        audio_data += 1;
                    }
                    low_leave = 0;
                }
            } else if (tmp_buffer[i] < -2) {
                low_leave += 1;
                if (high_leave != 0) {
                    if (high_leave < 25) {
                        if (audio_data != 0) {
                            recTempData( audio_data );
                        }
                        audio_data = 0;
                        misc_frame = true;
                    } else if (high_leave > 55) {
                        audio_data += 1;
                        misc_frame = false;
                    } else if (misc_frame == false) {
                        audio_data += 1;
                    }
                    high_leave = 0;
                }
            }
        }
    }
    private void recTempData(int data_in)
    {
        if(rec_error && data_in==5) //error 時
        {
            rec_error=false;
            rec_length=0;
        }
        else if (data_in >= 5)
        {
            // Field values are count minus 6, so the header test for -1 needs a count of exactly
            // 5, and counts 6 to 15 give digits 0 to 9.
            data_in -= 6;
            switch (rec_length) {
                case 0: //Header
                    if (data_in == -1) {
                        rec_tmp_buffer[rec_length] = data_in + 6;
                        rec_length++;
                    } else
                        rec_length = 0;
                    break;
                case 1: //type
                    // Values of 10 and up set rec_error and keep rec_length, so later counts
                    // retest this field.
                    if (data_in < 10) {
                        rec_tmp_buffer[rec_length] = data_in;
                        type=data_in;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                    break;
                case 2: //Probe
                    if (data_in < 10) {
                        probe=data_in;
                        rec_tmp_buffer[rec_length] = data_in%10;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                   break;
                case 3: //User ID
                    if (data_in < 10) {
                        userID=data_in;
                        rec_tmp_buffer[rec_length] = data_in%10;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                    break;
                case 4: //User status
                    if (data_in < 10) {
                        status=data_in;
                        rec_tmp_buffer[rec_length] = data_in%10;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                    break;
                case 5: //remove data
                    // Example: probe 3, user ID 6 and status 5 (counts 9, 12, 11) give 300+60+5 =
                    // 365; type takes no part, and the count that reaches this case is not
                    // checked.
                    temperature = rec_tmp_buffer[2] * 100 + rec_tmp_buffer[3] * 10 + rec_tmp_buffer[4];
                    temperature_flash++;
                    // The frame is complete, so the next count is read as a new frame's header.
                    rec_length = 0;
                    break;
            }
        }
        else {
            // Counts below 5 drop any partial frame and clear the error flag.
            rec_length=0;
            rec_error=false;
        }
    }
}
