/*
 * Frames the same server packets as the channel version, but over a DataInputStream and
 * DataOutputStream with plain byte arrays. Each packet has a 3-byte little-endian length, a
 * sequence byte and then the payload. next() reads one packet into buffer_r, where the read
 * methods decode fields at the cursor bpos_r. Outgoing data collects in buffer_w from offset 4,
 * and send() adds the header and flushes the stream. sendHeader() followed by the SendBuffer
 * writers and flushSendBuffer() streams a query body after its header in 0xFFFF-byte pieces.
 * packetSequence is updated by received packets and incremented before each send, linking replies
 * to requests.
 */
package gwe.sql;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Server Protocol
 * 0 Packet length
 * 3 Packet #
 * 4 .....
 * Little Endian
 */
class gweMysqlPacketNormal implements gweMysqlPacket
{
    /**
     * When true, packet lengths, sequence numbers and each byte are printed to standard output.
     */
    public boolean TRACING=false;
    DataOutputStream sout;
    DataInputStream sin;
    /**
     * Holds the last sequence number received, or the last one sent, for the next send() to
     * increment.
     */
    byte packetSequence;
    int bpos_w,bpos_r; /*  current position in Packet */
    int packetLength_r;  /* length of the current packet */
    byte buffer_w[],buffer_r[];
    String encoding;

    public gweMysqlPacketNormal(DataInputStream sin,DataOutputStream sout, String encoding)
    {
        this.sin=sin; /* Server -> Client */
        this.sout=sout; /* Client -> Server */
        this.encoding=encoding;
        // Only buffer_r grows, in next(); buffer_w stays at 0xFFFF, so the flushing writers break
        // long data into pieces of that size.
        buffer_w=new byte[0xFFFF];
        buffer_r=new byte[0xFFFF];
    }

    public void resetPacketSequence()
    {
        // With -1 stored, send()'s increment gives the first packet number 0.
        packetSequence=(byte)-1;
    }

    public void next() throws gweMysqlException
    {
        try {
            byte[] plength=new byte[3];
            for (int i=0;i<3;i++)
            {
                // DataInputStream.readByte throws EOFException if the stream ends inside the
                // header.
                plength[i]=sin.readByte();
            }
            // Lowest byte first; for example, 0x00 0x00 0x01 gives 65536.
            packetLength_r=(ub(plength[0])) +
                (256*ub(plength[1])) +
                (65536 * ub(plength[2]));
            packetSequence=sin.readByte();
            if (TRACING)
            {
                System.out.println("Packet length = "+packetLength_r);
                System.out.println("Packet sequence = "+packetSequence);
            }
	    // Room for the payload plus one terminator byte.
	    if (buffer_r.length < packetLength_r+1) {
		buffer_r = new byte[packetLength_r+1];
	    }
            // readFully blocks until the whole payload has arrived, and throws EOFException if the
            // stream ends first.
            sin.readFully(buffer_r,0,packetLength_r);
	    // This terminator bounds readString to the current packet.
	    buffer_r[packetLength_r]=(byte)0;
            
            bpos_r=0;
            if (TRACING)
            {
                for (int i=0;i<packetLength_r;i++)
                {
                    System.out.print(i+" : "+ub(buffer_r[i])+"  : ");
                    // Bytes from 128 up are negative here, so only 31..127 print as characters.
                    if (buffer_r[i]>30)
                    {
                        System.out.println((char)buffer_r[i]);
                    }
                    else
                    {
                        System.out.println("");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, EOF included, becomes a gweMysqlException carrying the cause's text.
            throw new gweMysqlException("gweMysql.Next: "+e);
        }
    }

//Receive Methods    
    public int ub(byte b)
    {
        // Maps a signed byte to 0..255; for example, -1 becomes 255.
        if (b>=0) return b;
        else      return 256+b;
    }

    public int currentPos_r()
    {
        return bpos_r;
    }

    public void setPos_r(int pos)
    {
        bpos_r=pos;
    }

    public byte getCurDataPos_r()
    {
        // Peeks at the cursor byte without advancing.
        return buffer_r[bpos_r];
    }

    /**
     * read 1 Byte 
     */
    public byte readByte()
    {
        return buffer_r[bpos_r++];
    }

    /**
     * read a Block of bytes 
     */
    public byte[] readByteBlock(int len)
    {
        byte buf[]=new byte[len];
        if (len>0)
        {
            // Copying past the end of buffer_r throws IndexOutOfBoundsException; a length of 0
            // skips the copy.
            System.arraycopy(buffer_r,bpos_r,buf,0,len);
            bpos_r+=len;
        }
        return buf;
    }

    /*
     * 2bytes: lowbytefirst
     */
    public int read2Bytes()
    {
        // For example, 0xE8 0x03 gives 1000.
        int result=ub(buffer_r[bpos_r]) + 256 * ub(buffer_r[bpos_r+1]);
        bpos_r+=2;
        return result;
    }

    public int read3Bytes()
    {
        int result=(ub(buffer_r[bpos_r]) +
                    256 * ub(buffer_r[bpos_r+1]) +
                    65536 * ub(buffer_r[bpos_r+2]));
        bpos_r+=3;
        return result;
    }

    /**
     * 4Bytes: low - ---------high
     */
    public long read4Bytes()
    {
        // long arithmetic keeps 4-byte values up to 4294967295 non-negative.
        long result=(ub(buffer_r[bpos_r]) +
                     256 * ub(buffer_r[bpos_r+1]) +
                     65536 * ub(buffer_r[bpos_r+2]) +
                     16777216L * ub(buffer_r[bpos_r+3]));
        bpos_r+=4;
        return result;
    }

    /**
     * n Byte
     */
    public int readnBytes()
    {
        // A leading count of 1 to 4 picks the width; any other count yields 255 after moving the
        // cursor past the count byte only.
        int bytes=ub(buffer_r[bpos_r++]);
        switch (bytes)
        {
            case 1:
                return ub(buffer_r[bpos_r++]);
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

    public long readLength()
    {
        // The first byte is examined before the cursor moves: below 251 it is the length itself,
        // 251 means NULL (-1), and 252 to 254 prefix 2, 3 or 4 length bytes. For example, FD 00 00
        // 01 gives 65536.
        int bytes=ub(buffer_r[bpos_r]);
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
                return ub(buffer_r[bpos_r++]);
        }
    }

    /** read a NullbyteString (=ASCII-Z) */
    public String readString()
    {
        gweMysqlStringBuffer out=new gweMysqlStringBuffer();
        int i=bpos_r;
        // This ends at a zero byte, at worst the terminator placed by next(). Bytes are widened to
        // chars one by one without using the encoding.
        while (buffer_r[i]!=0)
        {
            out.append((char)buffer_r[i++]);
        }
        // The cursor skips the zero that ended the string.
        bpos_r=i+1;
        return out.toString();
    }

    /** read a lenstring */
    public String readLenString()
    {
        long le=readLength();
        if (le==-1) return null;
        if (le==0) return "";
        // The buffer size is the smaller of the declared length and the bytes left in the payload,
        // with a floor of 1.
        int capacity=(int)Math.min(le,Math.max(1,packetLength_r-bpos_r));
        gweMysqlStringBuffer out=new gweMysqlStringBuffer(capacity);
        // The end of the payload ends the string early; 0 bytes inside the field are kept.
        for (int i=0;i<le && bpos_r<packetLength_r ;i++)
        {
            out.append((char)buffer_r[bpos_r++]);
        }
        return out.toString();
    }

    /** returns true if it is the last packet */
    public boolean isLastDataPacket_r()
    {
        // The end-of-data marker is a single-byte payload holding 254.
        if (packetLength_r==1 && ub(buffer_r[0])==254 )
        {
            return true;
        }
        return false;
    }

//Send Methods
    public void clear_w()
    {
        // Offsets 0 to 3 are left free for the header that send() writes.
        bpos_w=4;
    }

    /** send the Buffer to the Server */
    public void send() throws gweMysqlException
    {
        try {
            // len counts the header, so the payload length written is len-4; resetting bpos_w
            // places the header at offset 0.
            int len=bpos_w;
            bpos_w=0;
            // The sequence number advances before it is stamped, so it follows the last number
            // seen.
            packetSequence++;
            write3Bytes(len-4);
            writeByte(packetSequence);
            if (TRACING)
            {
                for (int i=0;i<len;i++)
                {
                    System.out.print(i+" : "+ub(buffer_w[i])+"  : ");
                    if (buffer_w[i]>30)
                    {
                        System.out.println((char)buffer_w[i]);
                    }
                    else
                    {
                        System.out.println("");
                    }
                }
            }
            sout.write(buffer_w,0,len);
            // Flushing makes the packet reach the server now rather than waiting in a stream
            // buffer.
            sout.flush();
        }
        catch (Exception e)
        {
                throw new gweMysqlException("gweMysqlPacket.send: "+e);
        }
    }
    
    //Send Methods
    public void writeByte(byte bvalue)
    {
        // Writing past the array end throws ArrayIndexOutOfBoundsException.
        buffer_w[bpos_w++]=bvalue;
    }

    /**
     * 2Bytes: low - -------- high
     */
    public void write2Bytes(int le)
    {

        //low byte first
        int low=le % 256;
        // For example, 513 is written as 1 then 2.
        buffer_w[bpos_w++]=(byte)low;
        int high=le / 256;
        buffer_w[bpos_w++]=(byte)high;
    }

    /**
     * 3Bytes: low - -------- high
     */
    public void write3Bytes(int le)
    {

        //low byte first
        int low=le % 256;
        buffer_w[bpos_w++]=(byte)low;
        int high=le / 256;
        int middle=high % 256;
        buffer_w[bpos_w++]=(byte)middle;
        int very_high=high / 256;
        // Three bytes are written lowest first; for example, 70000 becomes 112, 17, 1.
        buffer_w[bpos_w++]=(byte)very_high;
    }

    /** 4Bytes */
    public void write4Bytes(long le)
    {

        long b1=le % 256;
        // Lowest byte first, each byte the remainder after dividing by 256 again.
        buffer_w[bpos_w++]=(byte)b1;
        long a=le / 256;
        long b2=a % 256;
        buffer_w[bpos_w++]=(byte)b2;
        long a2=a / 256;
        long b3=a2 % 256;
        buffer_w[bpos_w++]=(byte)b3;
        long a3=a2 / 256;
        buffer_w[bpos_w++]=(byte)a3;
    }

    /** writes a String including a trailing byte 0 */
    public void writeString(String instr)
    {
        int l=instr.length();
        for (int i=0;i<l;i++)
                buffer_w[bpos_w++]=(byte)instr.charAt(i);
        buffer_w[bpos_w++]=(byte)0;
    }

    /** writes a String without a trailing byte 0 */
    public void writeStringNoNull(String instr)
    {
        try {
            byte[] Buffer=instr.getBytes(encoding);
            int l=Buffer.length;
            // The encoded bytes are copied in one block; if they would overrun buffer_w, the copy
            // throws instead of flushing.
            System.arraycopy(Buffer,0,buffer_w,bpos_w,l);
            bpos_w+=l;
        }
        catch (UnsupportedEncodingException e)
        {
            // If the charset is unsupported, each char is cast to one byte instead.
            int l=instr.length();
            for (int i=0;i<l;i++)
                buffer_w[bpos_w++]=(byte)instr.charAt(i);
        }
    }

    /** Send the packet header followed by the QUERY command byte */
    public void sendHeader(int len) throws gweMysqlException
    {
        bpos_w=0;
        // The query header restarts the sequence at 0. Its length is len+1 because the command
        // byte counts, so len body bytes must follow.
        packetSequence=0;
        write3Bytes(len+1);
        writeByte(packetSequence);
        writeByte((byte)gweMysql.QUERY);
        try {
            // Only the header and the command byte, 5 bytes in total, are sent now.
            sout.write(buffer_w,0,5);
            sout.flush();
            // The body that follows is written from offset 0, since it needs no reserved header
            // space.
            bpos_w=0;
        }
        catch (IOException e)
        {
            throw new gweMysqlException("gweMysqlPacket.sendHeader: "+e);
        }
    }

    /** no Nullbyte at the end. Also sends a part of the buffer */
    public void writeStringNoNullandSendBuffer(String instr) throws gweMysqlException
    {
        try {
            byte[] Buffer=instr.getBytes(encoding);
            int l=Buffer.length;
            int buf_w_l=buffer_w.length;
            for (int i=0;i<l;i++) {
                buffer_w[bpos_w++]=Buffer[i];
                // A full buffer is flushed at once; anything left after the loop waits for an
                // explicit flushSendBuffer().
                if (bpos_w==buf_w_l) flushSendBuffer();
            }
            // Returning here keeps the one-byte-per-char fallback from running after the encoded
            // copy.
            return;
        }
        catch (UnsupportedEncodingException e)
        {
            int l=instr.length();
            int buf_w_l=buffer_w.length;
            for (int i=0;i<l;i++) {
                buffer_w[bpos_w++]=(byte)instr.charAt(i);
                if (bpos_w==buf_w_l) flushSendBuffer();
            }
        }
    }
    
    /** extended method to flush the buffer */
    public void writeStringNoNullandSendBufferEx(String instr) throws gweMysqlException
    {
        int l=instr.length();
        int buf_w_l=buffer_w.length;
        // Like writeStringNoNullandSendBuffer, but it skips encoding and casts each char to a
        // byte.
        for (int i=0;i<l;i++) {
            buffer_w[bpos_w++]=(byte)instr.charAt(i);
            if (bpos_w==buf_w_l) flushSendBuffer();
        }
    }
    
    /** flush the sendBuffer: moves the data into the DataOutputStream */
    public void flushSendBuffer() throws gweMysqlException
    {
        try {
            // Sends bytes 0..bpos_w-1, then resets bpos_w to 0 so the buffer is refilled from the
            // start.
            sout.write(buffer_w,0,bpos_w);
            sout.flush();
            bpos_w=0;
        }
        catch (IOException e)
        {
            throw new gweMysqlException("gweMysqlPacket.writeStringNoNullandSendBuffer: "+e);
        }
    }
}
