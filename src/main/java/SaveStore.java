/*
 * Keeps each save slot as one record in a single RMS store. A record is a big-endian int length
 * followed by that many bytes, so an empty slot is just a zero length. openStore must succeed
 * before the other methods, which use recordStore. RMS record ids start at 1, so records added in
 * order map to slots 1..slotCount. deleteStore closes, deletes and reopens the store, which
 * refills it with empty records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

class SaveStore {
    private RecordStore recordStore; //RecordStore类用来创建，打开，读取，写入，修改和关闭Record Store

    public SaveStore() {
    }

    /**
     * 打开存储器，如果其中没有任何记录，则创建slotCount条空记录。
     *
     * @return 是否成功打开
     */
    public boolean openStore() {
        // Cleared first so a failed open returns false.
        recordStore = null;
        try {
            //打开一个名为"jietou"的RMS，如果该RMS不存在就建一个
            recordStore = RecordStore.openRecordStore("jietou", true);
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
        if (recordStore != null) {
            try {
                // Blank records are added only when the store has none, so existing saves are
                // kept.
                if (recordStore.getNumRecords() < 1) {
                    createRecords();
                }
            } catch (RecordStoreNotOpenException ex1) {
            }
            return true;
        } else
            return false;
    }

    /**
     * 关闭Record Store
     */
    public void closeStore() {
        // Errors on close are ignored.
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * 创建空记录，不包含任何内容，length=0
     */
    public void createRecords() {
        System.out.println("createRMS");
        ByteArrayOutputStream outputStream = null;
        DataOutputStream outputData = null;
        try {
            for (int i = 0; i < Main.getInstance().slotCount; i++) {
                outputStream = new ByteArrayOutputStream();
                outputData = new DataOutputStream(outputStream); //创建一个新的数据输出流,将数据写入到基础的输出流,在使用DataOutputStream后，其写入数据方式将变成Big-Endian
                // Each blank record is 4 bytes: a zero length and no data.
                outputData.writeInt(0); //写入数据长度0
                outputData.write(new byte[0]); //写入空内容
                byte[] record = outputStream.toByteArray(); //转成byte[]
                recordStore.addRecord(record, 0, record.length); //将数据写入record store

                outputStream.close();
                outputData.close();
            }
        } catch (IOException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
    }

    /**
     * 保存数据到存档的某个记录中
     *
     * @param index 记录编号
     * @param data  必须是byte[]类型
     * @throws java.io.IOException
     * @throws javax.microedition.rms.RecordStoreNotOpenException
     * @throws javax.microedition.rms.InvalidRecordIDException
     * @throws javax.microedition.rms.RecordStoreFullException
     * @throws javax.microedition.rms.RecordStoreException
     */
    public void saveRecord(int index, byte[] data) throws IOException,
            RecordStoreNotOpenException, InvalidRecordIDException,
            RecordStoreFullException, RecordStoreException {
        System.out.println("saveData");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream outputData = new DataOutputStream(outputStream); //创建一个新的数据输出流,将数据写入到基础的输出流,在使用DataOutputStream后，其写入数据方式将变成Big-Endian
        // A 1024-byte grid becomes a 1028-byte record. setRecord overwrites an existing id and
        // throws for one that was never added.
        outputData.writeInt(data.length); //写入数据长度
        outputData.write(data);
        byte[] record = outputStream.toByteArray(); //转成byte[]
        recordStore.setRecord(index, record, 0, record.length); //将数据写入record store
        outputStream.close();
        outputData.close();
    }

    /**
     * 载入某个存档
     *
     * @param index 记录编号
     * @return 存档数据，没有数据时为null
     */
    public byte[] loadRecord(int index) {
        byte[] data = null;
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(recordStore.getRecord(index)); //该存档记录的数据
            DataInputStream inputData = new DataInputStream(inputStream); //用于读data中的某个类型
            // A zero length leaves data null, which DrawCanvas treats as an unsaved slot.
            int length = inputData.readInt(); //数据长度
            if (length > 0) {
                data = new byte[length];
                inputData.read(data);
            }
            inputData.close();
            inputStream.close();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * 删除所有内容
     */
    public void deleteStore() {
        // The store is closed first because RMS refuses to delete a store that is open.
        closeStore();
        try {
            RecordStore.deleteRecordStore("jietou");
        } catch (RecordStoreNotFoundException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        // Reopening creates the store afresh and refills it with blank records.
        openStore();
    }
}
