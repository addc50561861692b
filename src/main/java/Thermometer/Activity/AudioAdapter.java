/*
 * Listens to the microphone on a background thread and decodes temperature frames from the signal.
 * startSampling sizes and starts an AudioRecord, then starts a maximum-priority thread that runs
 * readAudioData until isRecording is cleared. readAudioData turns runs of high and low samples
 * into counts, and hands each finished count to recTempData. recTempData advances the static
 * rec_length through header, type, digit and mode fields, then sets the static temperature and
 * temperature_flash. quit clears the flag, joins the thread and releases the recorder, and does
 * nothing if no recorder exists.
 */
package Thermometer.Activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;

public class AudioAdapter
{
    /**
     * Static, so every instance shares the last reading; it is set only when a frame passes the
     * final field check in recTempData.
     */
    public static int temperature ;
    /**
     * Set when a field value is out of range; rec_length is left as it is, so later counts keep
     * testing the same field.
     */
    public static boolean rec_error =false;
    private static final int RECORDER_SAMPLERATE = 44100;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private AudioRecord recorder = null;
    private int command;
    public int bufferSize = 0;
    private Thread recordingThread = null;
    private volatile boolean isRecording = false;
    private int highCount=0;
    private int lowCount=0;
    private int recvData=0;
    private int parity=0;
    private int parityCheck=0;
    private boolean startbit=false;
    private int bitCount=0;
    private boolean cmdin=false;
    private int recevieLen=0;
    /**
     * Index of the next field recTempData expects, and also the slot in rec_tmp_buffer that the
     * field is stored in.
     */
    public static int rec_length = 0;
    short[] data_buffer= new short[4];
    Bundle bundleProcessData=new Bundle();
    Bundle bundleResultData=new Bundle();
    int[] rec_buffer=new int [1024];
    int[] rec_tmp_buffer=new int [9];
    public static boolean rec_connect_error=false;
    /**
     * Lengths, in samples, of the current run above +2 and below -2; audio_data counts the long
     * runs that make up one symbol.
     */
    int high_leave=0;
    int low_leave=0;
    int audio_data=0;
    /**
     * Set after a short run ends a symbol; while it is set, runs of 25 to 55 samples add nothing,
     * and a run over 55 clears it.
     */
    private boolean misc_frame=false;
    public static int temperature_flash;
    public int ImageMode;

    public void stopSampling(){
        System.out.println("stopSampling");
    }

    public void quit() {
        System.out.println( "quit" );
        isRecording=false;
        if( recorder != null ) {
            isRecording = false;
            // The recording thread may be inside a read, so it is let finish before the recorder
            // goes.
            try { recordingThread.join(); }
            catch (InterruptedException e) { e.printStackTrace(); }
            recorder.stop();
            recorder.release();
            recorder = null;
            recordingThread = null;
        }
    }

    private void recTempData(int data_in)
    {
        // While the error flag is up, only a count of exactly 5 clears it, and the next count is
        // then checked as a header.
        if(rec_error && data_in==5) //error 時
        {
            rec_error=false;
            rec_length=0;
        }
        else if (data_in >= 5)
        {
            // Counts of 5 and up carry a field value of count minus 5; for example, a count of 8
            // gives 3.
            data_in -= 5;
            switch (rec_length) {
                case 0: //Header
                    // Only value 0 (count 5) starts a frame; anything else keeps the decoder
                    // waiting for a header.
                    if (data_in == 0) {
                        rec_tmp_buffer[rec_length] = data_in + 5;
                        rec_length++;
                    } else
                        rec_length = 0;
                    break;
                case 1: //Head type
                    if (data_in == 1 || data_in == 3) {
                        rec_tmp_buffer[rec_length] = data_in;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                   break;
                case 2: //sim type
                    if (data_in < 4) {
                        rec_tmp_buffer[rec_length] = data_in%10;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                    break;
                case 3: //Hundreds place
                case 4: //tenth place
                case 5: //the last 1
                case 6: //.1
                    // Digit values 0 to 10 are accepted, and 10 is stored as 0, so a zero digit
                    // can arrive as count 5 or count 15.
                    if (data_in < 11) {
                        rec_tmp_buffer[rec_length] = data_in%10;
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                   break;
                case 7: //Image mode
                    if (data_in < 8) {
                        rec_tmp_buffer[rec_length] = data_in%10;
                        ImageMode=rec_tmp_buffer[rec_length];
                        rec_length++;
                    } else {
                        rec_error = true;
                    }
                    break;
                case 8: //remove data
                    if (data_in == 0) {
                        // Example: slots 2 to 6 holding 0,0,3,6,5 (counts 5,5,8,11,10) give
                        // 0+0+300+60+5 = 365; this field itself must be value 0.
                        temperature = rec_tmp_buffer[2] * 10000 + rec_tmp_buffer[3] * 1000 + rec_tmp_buffer[4]* 100 +rec_tmp_buffer[5]* 10 +rec_tmp_buffer[6];
                        // Incremented once per completed frame, so a change in it shows that a
                        // fresh reading arrived.
                        temperature_flash++;
                        System.out.println( "temperature_flash=" + temperature_flash );
                    }
                    else {
                        rec_error= true;
                    }
                    break;
            }
        }
        else {
            // Counts from 1 to 4 drop any partial frame and clear the error flag.
            rec_length=0;
            rec_error=false;
        }
    }

    private void readAudioData() {
        // getMinBufferSize returns bytes, so half that many 16-bit samples fill one read.
        short[] audio_buffer = new short[bufferSize / 2];
        while (isRecording) {
            recorder.read(audio_buffer, 0, bufferSize / 2);
            for (int i = 0; i < audio_buffer.length; i++) {
                // Shifting right by 9 maps samples into -64..63; values from -2 to 2 change
                // neither run, so quiet noise is ignored.
                audio_buffer[i] = (short)(audio_buffer[i] >> 9);
                if(audio_buffer[i]>2)
                {
                    high_leave+=1;
                    // A high sample ends a low run. Under 25 samples ends the symbol and passes on
                    // a nonzero count; over 55 adds one; 25 to 55 adds one only if misc_frame is
                    // clear. Example: runs of 60, 30, 30 then 10 pass a count of 3.
                    if(low_leave!=0)
                    {
                        if(low_leave<25)
                        {
                            if(audio_data!=0)
                            {
                                recTempData( audio_data );
                            }
                            audio_data=0;
                            misc_frame=true;
                        }
                        else if(low_leave>55)
                        {
                            audio_data+=1;
                            misc_frame=false;
                        }
                        else if(misc_frame==false)
                        {
                            audio_data+=1;
                        }
                        low_leave=0;
                    }
                }
                else if(audio_buffer[i]<-2)
                {
                    low_leave+=1;
                    // The same run rules apply here, with the roles of high and low runs swapped.
                    if(high_leave!=0)
                    {
                        if(high_leave<25)
                        {

                            if(audio_data!=0)
                            {
                                recTempData( audio_data );
                            }
                            audio_data=0;
                            misc_frame=true;
                        }
                        else if(high_leave>55)
                        {
                            audio_data+=1;
                            misc_frame=false;
                        }
                        else if(misc_frame==false)
                        {
                            audio_data+=1;

                        }
                        high_leave=0;
                    }
                }
            }
        }
    }

    public void startSampling(){
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                RECORDER_SAMPLERATE, RECORDER_CHANNELS,RECORDER_AUDIO_ENCODING, bufferSize);
        // The recorder starts and isRecording is set before the thread exists, so readAudioData's
        // loop runs on its first check.
        recorder.startRecording();
        isRecording = true;
        System.out.println("startSampling");
        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readAudioData();
            }
        }, "AudioRecorder Thread");
        recordingThread.setPriority(Thread.MAX_PRIORITY);
        recordingThread.start();
    }
}
