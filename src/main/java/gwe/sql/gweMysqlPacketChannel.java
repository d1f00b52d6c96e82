/*
 * Frames the server's packets over NIO channels: each packet is a 3-byte little-endian payload
 * length, then a 1-byte sequence number, then the payload. next() pulls one whole incoming packet
 * into bbuffer_r, and the read methods then decode its fields by moving the cursor bpos_r forward.
 * Outgoing packets are built in bbuffer_w: clear_w() reserves the 4 header bytes, the write
 * methods append at bpos_w, and send() fills in the header and writes. sendHeader() with the
 * SendBuffer writers and flushSendBuffer() stream a long query: the header goes out first, then
 * the body in buffer-sized pieces. packetSequence is shared by both directions, so a sent packet
 * carries the number after the last one received.
 */
package gwe.sql;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Server Protocol
 * 0 Packet length
 * 3 Packet #
 * 4 .....
 * Little Endian
 */
class gweMysqlPacketChannel implements gweMysqlPacket
{
    /**
     * When set, next() and send() print the packet length, the sequence number and every byte to
     * standard output.
     */
    public boolean TRACING=false;
    WritableByteChannel writechannel;
    ReadableByteChannel readchannel;
    /**
     * Set by next() from each received header and pre-incremented by send(), so a reply continues
     * the sequence.
     */
    byte packetSequence;
    int bpos_w,bpos_r; /*  current position in Packet */
    int packetLength_r;  /* length of the current packet */
    ByteBuffer bbuffer_w,bbuffer_r;
    String encoding;

    public gweMysqlPacketChannel(ReadableByteChannel readchannel,
				 WritableByteChannel writechannel,
				 String encoding) {

        this.readchannel=readchannel; /* Server -> Client */
        this.writechannel=writechannel; /* Client -> Server */
        this.encoding=encoding;
	// Both buffers start at 0xFFFF bytes; only the read buffer is ever replaced by a larger one,
	// so writers that exceed the write buffer must flush as they go.
	bbuffer_w = ByteBuffer.allocateDirect(0xFFFF);
	bbuffer_r = ByteBuffer.allocateDirect(0xFFFF);
    }

    public void resetPacketSequence() {
        // Starting at -1 makes the pre-increment in send() stamp the first packet with 0.
        packetSequence=(byte)-1;
    }

    public void next() throws gweMysqlException {
        try {
	    ByteBuffer bblength_r = ByteBuffer.allocate(4);
	    readFully(bblength_r);
	    // Little-endian decode; for example, header bytes 0x05 0x01 0x00 give 5 + 256 = 261
	    // payload bytes.
	    packetLength_r=(ub(bblength_r.get(0))) +
		(256*ub(bblength_r.get(1))) +
		(65536 * ub(bblength_r.get(2)));
            packetSequence=bblength_r.get(3);
	    if (TRACING) {
                System.out.println("Packet length = "+packetLength_r);
                System.out.println("Packet sequence = "+packetSequence);
	    }
	    // The extra byte is room for the zero terminator written after the payload.
	    if (bbuffer_r.capacity() < packetLength_r+1) {
		bbuffer_r = ByteBuffer.allocateDirect(packetLength_r+1);
	    }
	    bbuffer_r.position(0);
	    // Capping the limit at the payload length makes readFully stop exactly at the end of this
	    // packet, leaving the next header unread in the channel.
	    bbuffer_r.limit(packetLength_r);
            readFully(bbuffer_r);
	    bbuffer_r.position(0);
	    // The limit must be raised again before the absolute put at index packetLength_r, which
	    // would otherwise fall outside the limit and throw.
	    bbuffer_r.limit(bbuffer_r.capacity());
	    // The trailing 0 stops readString at the end of the packet rather than
	    // reading stale data.
	    bbuffer_r.put(packetLength_r,(byte)0);
            bpos_r=0;
            if (TRACING) {
                for (int i=0;i<packetLength_r;i++)
                {
                    System.out.print(i+" : "+ub(bbuffer_r.get(i))+"  : ");
                    // Only bytes from 31 to 127 print as characters, since bytes of 128 and up are
                    // negative as Java bytes.
                    if (bbuffer_r.get(i)>30)
                    {
                        System.out.println((char)bbuffer_r.get(i));
                    }
                    else {
                        System.out.println("");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including EOFException at end of stream, is rethrown as
            // gweMysqlException with the cause's text in the message.
            throw new gweMysqlException("gweMysql.Next: "+e);
        }
    }

    /** reads until the buffer is full: a channel read may return fewer bytes than asked for */
    private void readFully(ByteBuffer bb) throws IOException {
        while (bb.hasRemaining()) {
            // A negative count from read() means end of stream; a count of 0 just loops again.
            if (readchannel.read(bb) < 0) throw new EOFException();
        }
    }

//Receive Methods    
    public int ub(byte b) {
        // Converts a signed byte to 0..255; for example, -2 becomes 254.
        if (b>=0) return b;
        else      return 256+b;
    }

    public int currentPos_r() {
        return bpos_r;
    }

    public void setPos_r(int pos) {
        bpos_r=pos;
    }

    public byte getCurDataPos_r() {
        // Reads the byte at the cursor without moving it.
        return bbuffer_r.get(bpos_r);
    }

    /**
     * read 1 Byte 
     */
    public byte readByte() {
        byte b=bbuffer_r.get(bpos_r);
        bpos_r++;
        return b;
    }

    /**
     * read a Block of bytes 
     */
    public byte[] readByteBlock(int len) {
        // A length of 0 returns an empty array and leaves the cursor in place.
        byte buf[]=new byte[len];
        if (len>0)
        {
	    for (int i=0;i<len;i++) {
		buf[i]=bbuffer_r.get(bpos_r);
		bpos_r++;
	    }
        }
        return buf;
    }

    /*
     * 2bytes: lowbytefirst
     */
    public int read2Bytes() {
        // For example, bytes 0x34 0x12 give 0x1234 = 4660.
        int result=ub(bbuffer_r.get(bpos_r)) + 256 * ub(bbuffer_r.get(bpos_r+1));
        bpos_r+=2;
        return result;
    }

    public int read3Bytes() {
        int result=(ub(bbuffer_r.get(bpos_r)) +
                    256 * ub(bbuffer_r.get(bpos_r+1)) +
                    65536 * ub(bbuffer_r.get(bpos_r+2)));
        bpos_r+=3;
        return result;
    }

    /**
     * 4Bytes: low - ---------high
     */
    public long read4Bytes() {
        // The 16777216L constant forces long arithmetic, so a top byte of 128 or more still gives
        // a positive value up to 4294967295.
        long result=(ub(bbuffer_r.get(bpos_r)) +
                     256 * ub(bbuffer_r.get(bpos_r+1)) +
                     65536 * ub(bbuffer_r.get(bpos_r+2)) +
                     16777216L * ub(bbuffer_r.get(bpos_r+3)));
        bpos_r+=4;
        return result;
    }

    /**
     * n Byte
     */
    public int readnBytes() {
        // The first byte gives how many value bytes follow (1 to 4); any other count returns 255,
        // and the cursor moves only past the count byte.
        int bytes=ub(bbuffer_r.get(bpos_r++));
        switch (bytes)
        {
            case 1:
                return ub(bbuffer_r.get(bpos_r++));
            case 2:
                return read2Bytes();
            case 3:
                return read3Bytes();
            case 4:
                return (int)read4Bytes();
            default:
                return 255;
        }
    }

    public long readLength() {
        // A first byte below 251 is itself the value; 251 means NULL and returns -1; 252, 253 and
        // 254 announce 2-, 3- and 4-byte values. For example, FC 2C 01 gives 300. A first byte of
        // 255 takes the default branch and returns 255.
        int bytes=ub(bbuffer_r.get(bpos_r));
        switch (bytes)
        {
            case 251:
                bpos_r++;
                return -1;
            case 252:
                bpos_r++;
		return read2Bytes();
	    case 253:
                bpos_r++;
                return read3Bytes();
            case 254:
                bpos_r++;
                return read4Bytes();
            default:
                return ub(bbuffer_r.get(bpos_r++));
        }
    }

    /** read a NullbyteString (=ASCII-Z) */
    public String readString() {
        // The scan stops at the first zero byte, at the latest at the terminator next() put after
        // the payload. Each byte becomes one char directly, so the encoding field plays no part.
        gweMysqlStringBuffer out=new gweMysqlStringBuffer();
        int i=bpos_r;
        while (bbuffer_r.get(i)!=0) {
            out.append((char)bbuffer_r.get(i++));
        }
        // The cursor moves past the terminating zero.
        bpos_r=i+1;
        return out.toString();
    }

    /** read a lenstring */
    public String readLenString() {
        long le=readLength();
        if (le==-1) return null;
        if (le==0) return "";
        // The capacity is capped at the payload bytes left, but is at least 1; for example, a
        // declared length of 1000 with 10 bytes left gives a capacity of 10.
        int capacity=(int)Math.min(le,Math.max(1,packetLength_r-bpos_r));
        gweMysqlStringBuffer out=new gweMysqlStringBuffer(capacity);
        // Stops early at the end of the payload; 0 bytes inside the field are part of it.
        for (int i=0;i<le && bpos_r<packetLength_r ;i++) {
            out.append((char)bbuffer_r.get(bpos_r++));
        }
        return out.toString();
    }

    /** returns true if it is the last packet */
    public boolean isLastDataPacket_r() {
        // A payload of exactly one byte with value 254 marks the end of a data stream.
        if (packetLength_r==1 && ub(bbuffer_r.get(0))==254 ) {
            return true;
        }
        return false;
    }

//Send Methods
    public void clear_w() {
        // Writing starts at 4 so that send() can fill in the header in front of the payload.
        bpos_w=4;
    }

    /** send the Buffer to the Server */
    public void send() throws gweMysqlException {
	try {
	    // len includes the 4 header bytes, so the payload length is len-4. Moving bpos_w back to 0
	    // makes the following header writes land at the front of the buffer.
	    int len=bpos_w;
	    bpos_w=0;
	    // After next() has read sequence n, this packet goes out as n+1.
	    packetSequence++;
	    write3Bytes(len-4);
	    writeByte(packetSequence);
	    if (TRACING) {
		for (int i=0;i<len;i++)
                {
                    System.out.print(i+" : "+ub(bbuffer_w.get(i))+"  : ");
                    if (bbuffer_w.get(i)>30)
                    {
                        System.out.println((char)bbuffer_w.get(i));
                    }
                    else {
                        System.out.println("");
                    }
                }
	    }
	    bbuffer_w.position(0);
	    // Only the header and the payload built so far are written; the limit is then restored for
	    // later absolute puts.
	    bbuffer_w.limit(len);
	    writechannel.write(bbuffer_w);
	    bbuffer_w.position(0);
	    bbuffer_w.limit(bbuffer_w.capacity());
	}
	catch (Exception e) {
                throw new gweMysqlException("gweMysqlPacket.send: "+e);
	}
    }
    
    //Send Methods
    public void writeByte(byte bvalue) {
	// This is an absolute put at bpos_w; writing past the buffer's capacity throws
	// IndexOutOfBoundsException.
	bbuffer_w.put(bpos_w++,bvalue);
    }

    /**
     * 2Bytes: low - -------- high
     */
    public void write2Bytes(int le) {

	//low byte first
	int low=le % 256;
	// For example, 300 is written as 44 then 1.
	bbuffer_w.put(bpos_w++,(byte)low);
	int high=le / 256;
	bbuffer_w.put(bpos_w++,(byte)high);
    }

    /**
     * 3Bytes: low - -------- high
     */
    public void write3Bytes(int le) {

	//low byte first
	int low=le % 256;
	bbuffer_w.put(bpos_w++,(byte)low);
	int high=le / 256;
	int middle=high % 256;
	bbuffer_w.put(bpos_w++,(byte)middle);
	int very_high=high / 256;
	// The highest byte is what is left after two divisions by 256.
	bbuffer_w.put(bpos_w++,(byte)very_high);
    }

    /** 4Bytes */
    public void write4Bytes(long le) {

	long b1=le % 256;
	// The four bytes go out lowest first; for example, 65536 is written as 0 0 1 0.
	bbuffer_w.put(bpos_w++,(byte)b1);
	long a=le / 256;
	long b2=a % 256;
	bbuffer_w.put(bpos_w++,(byte)b2);
	long a2=a / 256;
	long b3=a2 % 256;
	bbuffer_w.put(bpos_w++,(byte)b3);
	long a3=a2 / 256;
	bbuffer_w.put(bpos_w++,(byte)a3);
    }

    /** writes a String including a trailing byte 0 */
    public void writeString(String instr) {
	int l=instr.length();
	for (int i=0;i<l;i++)
	    bbuffer_w.put(bpos_w++,(byte)instr.charAt(i));
	bbuffer_w.put(bpos_w++,(byte)0);
    }

    /** writes a String without a trailing byte 0 */
    public void writeStringNoNull(String instr) {
	try {
	    // The string is encoded with the connection's encoding; if that charset is unsupported,
	    // the catch block falls back to one byte per char.
	    byte[] Buffer=instr.getBytes(encoding);
	    int l=Buffer.length;
	    for (int i=0;i<l;i++) {
		bbuffer_w.put(bpos_w++,Buffer[i]);
            }
	}
	catch (UnsupportedEncodingException e) {
	    int l=instr.length();
	    for (int i=0;i<l;i++)
		bbuffer_w.put(bpos_w++,(byte)instr.charAt(i));
	}
    }

    /** Send the packet header followed by the QUERY command byte */
    public void sendHeader(int len) throws gweMysqlException {
	bpos_w=0;
	// A query always starts a new sequence, with this header as packet 0. The length counts the
	// command byte, so exactly len body bytes must follow.
	packetSequence=0;
	// The length counts the command byte written after the header, hence len+1.
	write3Bytes(len+1);
	writeByte(packetSequence);
	writeByte((byte)gweMysql.QUERY);
	try {
	    bbuffer_w.position(0);
	    // Only the 5 bytes written so far are sent: 3 for the length, 1 for the sequence and 1 for
	    // the command.
	    bbuffer_w.limit(5);
	    writechannel.write(bbuffer_w);
	    bbuffer_w.position(0);
	    bbuffer_w.limit(bbuffer_w.capacity());
	    // The header is already sent, so the body starts again at buffer offset 0 with no reserved
	    // header space.
	    bpos_w=0;
	}
        catch (IOException e) {
            throw new gweMysqlException("gweMysqlPacket.sendHeader: "+e);
        }
    }

    /** no Nullbyte at the end. Also sends a part of the buffer */
    public void writeStringNoNullandSendBuffer(String instr) throws gweMysqlException {
	try {
	    byte[] Buffer=instr.getBytes(encoding);
	    int l=Buffer.length;
	    int buf_w_l=bbuffer_w.capacity();
	    for (int i=0;i<l;i++) {
		bbuffer_w.put(bpos_w++,Buffer[i]);
                // Each time the buffer fills it is written out and refilled from index 0. Bytes
                // left when the loop ends stay in the buffer until flushSendBuffer() is called.
                if (bpos_w==buf_w_l) flushSendBuffer();
            }
	    // Returning here keeps the fallback from running after a successful encode.
	    return;
	}
	catch (UnsupportedEncodingException e) {
	    int l=instr.length();
	    int buf_w_l=bbuffer_w.capacity();
	    for (int i=0;i<l;i++) {
		bbuffer_w.put(bpos_w++,(byte)instr.charAt(i));
                if (bpos_w==buf_w_l) flushSendBuffer();
            }
	}
    }

    /** extended method to flush the buffer */
    public void writeStringNoNullandSendBufferEx(String instr) throws gweMysqlException
    {
        int l=instr.length();
	int buf_w_l=bbuffer_w.capacity();
        // Same flushing as writeStringNoNullandSendBuffer, but one byte per char with no encoding.
        for (int i=0;i<l;i++) {
            bbuffer_w.put(bpos_w++,(byte)instr.charAt(i));
            if (bpos_w==buf_w_l) flushSendBuffer();
	}
    }
    
    /** flush the sendBuffer: writes the data to the channel */
    public void flushSendBuffer() throws gweMysqlException {
	try {
	    bbuffer_w.position(0);
	    // Writes bytes 0..bpos_w-1 and then empties the buffer by setting bpos_w back to 0.
	    bbuffer_w.limit(bpos_w);
	    writechannel.write(bbuffer_w);
	    bbuffer_w.position(0);
	    bbuffer_w.limit(bbuffer_w.capacity());
	    bpos_w=0;
	}
	catch (IOException e) {
	    throw new gweMysqlException("gweMysqlPacket.writeStringNoNullandSendBuffer: "+e);
	}
    }
}
