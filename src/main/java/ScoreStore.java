/*
 * Keeps the six-entry high-score table in static arrays and persists it as one record in the
 * record store named "rms". saveScores sorts the arrays in place, highest first, and writes each
 * entry as an int score followed by a UTF name; loadScores reads the same pairs back in that
 * order. Each call opens and closes the store, and both share the static stream fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreStore { 
      static String playerNames[] = {"A","B","C","D","E","F"};
      static int scores[] = {0,0,0,0,0,0};
      static RecordStore recordStore;
      static RecordStore recordStoreBackup;
      static ByteArrayInputStream byteArrayInputStream;
      static ByteArrayOutputStream byteArrayOutputStream;
      static DataInputStream dataInputStream;
      static DataOutputStream dataOutputStream;
      static byte[] record;
      static int recordID = 1;
      /**
       * Exchange sort, highest first: each slot i ends with the largest remaining score, and its
       * name moves with it, e.g. {5, 9, 0} becomes {9, 5, 0} after one swap. Equal scores are not
       * swapped, and nameData must be at least as long as scoreData.
       */
      static void sortByScore(String nameData[],int scoreData[]) {
          for(int i=0;(i<scoreData.length-1);i++){
              for (int j=i+1;j<scoreData.length;j++) {
                  if (scoreData[i] < scoreData[j]) {
                      int swapN=0;
                      String temp="";
                      swapN =scoreData[i];
                      scoreData[i] = scoreData[j];
                      scoreData[j] = swapN;
                      temp = nameData[i];
                      nameData[i] = nameData[j];
                      nameData[j] =temp; 
                     }
                 }
             }
       }
      static void saveScores(String nameData[],int scoreData[]) {
          try {
            recordStore =  RecordStore.openRecordStore("rms", true);
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                // Sorting changes the caller's arrays too, before anything is written.
                sortByScore(nameData,scoreData);
                for (int i=0;i<nameData.length;i++) {
                    dataOutputStream.writeInt(scoreData[i]);
                    dataOutputStream.writeUTF(nameData[i]);
                }
                record = byteArrayOutputStream.toByteArray();
                // The table always lives in record 1: it is overwritten once present, and in a new
                // store the first added record gets ID 1.
                int num = recordStore.getNumRecords();
                if (num > 0) {
                    recordStore.setRecord(1, record, 0, record.length);
                }
                else {
                    recordStore.addRecord(record, 0, record.length);
                }
                recordStore.closeRecordStore();
                byteArrayOutputStream = null;
                dataOutputStream = null;
            }
        catch(Exception e) {
            System.out.println("Exception caught " + e);
            // A failed write (a full store, say) still closes the store it opened.
            try { recordStore.closeRecordStore(); } catch(Exception ce) {}
            }
        }
      static void loadScores(String nameData[],int scoreData[]) {
        try {
            recordStore =  RecordStore.openRecordStore("rms", true);
            int num = recordStore.getNumRecords();
                // An empty store leaves the arrays as they are, such as the starting names and
                // zero scores. A record with fewer pairs than nameData makes readInt or readUTF
                // throw, and the catch only prints it.
                if (num > 0) {
                       record=recordStore.getRecord(1);
                   
                       byteArrayInputStream = new ByteArrayInputStream(record);
                       dataInputStream = new DataInputStream(byteArrayInputStream); 
                       for (int i=0;i<nameData.length;i++) {
                           scoreData[i]= dataInputStream.readInt();
                           nameData[i]= dataInputStream.readUTF();
                       }
                       dataInputStream = null;
                       byteArrayInputStream = null;
                   }
                recordStore.closeRecordStore();
            }
        catch(Exception e) {
            System.out.println("Exception caught " + e);
        }
    }
}
