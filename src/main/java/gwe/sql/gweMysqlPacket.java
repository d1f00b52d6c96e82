package gwe.sql;

/**
 * gweMysqlPacket is the packet reader and writer that gweMysql talks through:
 * gweMysqlPacketNormal over streams, gweMysqlPacketChannel over NIO channels.
 */
interface gweMysqlPacket
{
    /**
     * Only next() and send() declare gweMysqlException; the other members work on the packet
     * already held.
     */
    void resetPacketSequence();
    void next() throws gweMysqlException;

//Receive Methods
    int ub(byte b);
    int currentPos_r();
    void setPos_r(int pos);
    byte getCurDataPos_r();
    byte readByte();
    byte[] readByteBlock(int len);
    int read2Bytes();
    long read4Bytes();
    int readnBytes();
    long readLength();
    String readString();
    String readLenString();
    boolean isLastDataPacket_r();

//Send Methods
    void clear_w();
    void send() throws gweMysqlException;
    void writeByte(byte bvalue);
    void write2Bytes(int le);
    void write3Bytes(int le);
    void writeString(String instr);
    void writeStringNoNull(String instr);
}
