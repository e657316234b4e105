/*
 * Keeps eleven UTF strings in the "SnowBoard1" record store: five name entries followed by six
 * score entries. The constructor opens or creates the store and seeds it on first use. getEntries
 * reads the strings back by record id into an array. put overwrites one record by id, and addEntry
 * appends a record. Every store or stream failure is caught and ignored, so callers get no error
 * signal.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ScoreStore {
      private RecordStore    store      =null;
      RecordEnumeration      records    = null;

      public ScoreStore(){
      try{
            store = RecordStore.openRecordStore("SnowBoard1", true);
            records = store.enumerateRecords(null, null, false);

            // An empty store gets the default entries; on a newly created store, record ids are
            // handed out from 1, so these become ids 1 to 11 in this order.
            if (records.hasNextElement() == false) {
                   addEntry("AAA");
                   addEntry("AAA");
                   addEntry("AAA");
                   addEntry("AAA");
                   addEntry("AAA");
                   addEntry("0");
                   addEntry("0");
                   addEntry("0");
                   addEntry("0");
                   addEntry("0");
                   addEntry("0");
            }
        }
        catch(Exception e) {}
    }

    public String[] getEntries(){
       // Slots with no matching record stay null; a twelfth record would overflow the array, and
       // the catch below then returns what was read so far.
       String[] data = new String[11];
       int i = 0;
       try {
             RecordEnumeration re =store.enumerateRecords(null, null, false);
             while (re.hasNextElement()) {
                // The enumeration is used only to count records; each value is fetched by id i+1,
                // so this relies on ids running 1, 2, 3 without gaps.
                re.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(i+1));  
                DataInputStream     dis   = new DataInputStream(bais);
          // readUTF decodes the length-prefixed form written by writeUTF in put and addEntry.
          data[i] = dis.readUTF();
                i++;
             }
       }
       catch (Exception e) { }
       return data;
  }

  /**
   * entryId is the store's 1-based record id; an unknown id makes setRecord throw, and the catch
   * leaves the store unchanged.
   */
  public void put(String data, int entryId){
         try {
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               DataOutputStream      dos  = new DataOutputStream(baos);
               dos.writeUTF(data);
               byte[] d = baos.toByteArray();
               store.setRecord(entryId, d, 0, d.length);
               baos.close();
               dos.flush();
         } 
         catch (Exception e) { }
  }

  public void addEntry(String data){
         try {       
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               DataOutputStream      dos  = new DataOutputStream(baos);
               dos.writeUTF(data);
               byte[] d = baos.toByteArray();
               // addRecord appends with the store's next record id rather than reusing a slot.
               store.addRecord(d, 0, d.length);
               baos.close();
               dos.flush();
         }
         catch (Exception e) { }
  }

  public void close(){
    try {
      // After closing, any further get, put or addEntry call fails silently.
      store.closeRecordStore();
    }
    catch (Exception e) { }
  }
}
