package gwe.sql;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.Hashtable;

/**
* gweMysql class is MySQL client class.
*/

public class gweMysql
{

	public static final int SLEEP = 0;
	public static final int QUIT = 1;
	public static final int INIT_DB = 2;
	public static final int QUERY = 3;
	public static final int FIELD_LIST = 4;
	public static final int CREATE_DB = 5;
	public static final int DROP_DB = 6;
	public static final int RELOAD = 7;
	public static final int SHUTDOWN = 8;
	public static final int STATISTICS = 9;
	public static final int PROCESS_INFO = 10;
	public static final int CONNECT = 11;

	Socket sock;
	SocketChannel socketchannel;
	boolean useSocketChannel;
	gweMysqlPacket packet;
	String host;
	int port;
	String database;
	String user;
	String password;

	byte protocolVersion;
	String serverVersion;
	int serverMajorVersion;
	int serverMinorVersion;
	int serverSubminorVersion;
	long threadId;
	String cryptSeed;

	long columnCount;

	gweMysqlColumn []columnResult; //Problem: same column name
	Hashtable columnName; // <String, Integer> (without '.')
	Hashtable columnFullName; // <String, Integer> (with '.')

	int []dataStart;

	String encoding;

	/**
	* constructor of gweMysql
	* @param encoding encoding for SQL query
	* @param useSocketChannel use gweMysqlPacketChannel class if useSocketChannel is true.
	*/

	public gweMysql(String encoding,boolean useSocketChannel)
	{
		this.encoding = encoding;
		this.useSocketChannel = useSocketChannel;
	}

	/**
	* Connect to MySQL server
	* @param host MySQL hostname
	* @param port MySQL port
	* @param database database name
	* @param user user name. "" is changed to "nobody"
	* @param password password
	*/

	public synchronized void Connect(String host,int port,String database,String user,String password)
		throws gweMysqlException
	{

		this.host = host;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;

		// A null user fails here with a NullPointerException, before the try block, so it is not
		// wrapped.
		if (this.user.equals("")) this.user = "nobody";


		//get server version

		try {

			//connect MySQL

			if (useSocketChannel) {



				socketchannel = SocketChannel.open();
				socketchannel.connect(new InetSocketAddress(this.host,this.port));
				packet = new gweMysqlPacketChannel(socketchannel,socketchannel,encoding);
			}
			else {

				sock = new Socket(this.host,this.port);
				DataInputStream ip = new DataInputStream(sock.getInputStream());
				DataOutputStream op = new DataOutputStream(sock.getOutputStream());
				packet = new gweMysqlPacketNormal(ip,op,encoding);
			}

			//receive first packet
			packet.next();

			protocolVersion = packet.readByte();
			serverVersion = packet.readString();
			parseServerVersion(serverVersion);
			// The four bytes after the version string are read and dropped, so the seed is read
			// from the right offset.
			packet.read4Bytes();
			cryptSeed = packet.readString();

			//send connection creation packet

			packet.clear_w();
			packet.write2Bytes(0);
			packet.write3Bytes(65535);
			packet.writeString(this.user);
			packet.writeString(cryptPassword(this.password,cryptSeed));
			packet.send();

			//receive OK or ERROR packet
			packet.next();
			int status = packet.ub(packet.readByte());
			if (status == 255) {
				packet.read2Bytes(); // error number
				String error = packet.readString();
				throw new gweMysqlException(error);
			}
			else if (status != 0) {
				throw new gweMysqlException("Unknown status code '" + status + "'");
			}

			packet.readLength(); // affected rows 
			packet.readLength(); // insert id

			//send INIT_DB packet
			packet.clear_w();
			// Each new command starts a fresh packet sequence. Without this reset the server sees
			// an out-of-order packet.
			packet.resetPacketSequence();
			packet.writeByte((byte)(INIT_DB));
			packet.writeStringNoNull(this.database);
			packet.send();

			//receive OK or ERROR packet
			packet.next();
			status = packet.ub(packet.readByte());
			if (status == 255) {
				packet.read2Bytes(); // error number
				String error = packet.readString();
				throw new gweMysqlException(error);
			}
			else if (status != 0) {
				throw new gweMysqlException("Unknown status code '" + status + "'");
			}
			packet.readLength(); // affected rows 
			packet.readLength(); // insert id 


		} catch (Exception e) {
			// Any failure closes whatever was opened, so a half-built connection does not leak.
			// Close errors are ignored so the first error is the one reported.
			try { closeSocket(); } catch (Exception e2) { }
			throw new gweMysqlException("gweMysql.Connect: " + e);
		}
	}

	/**
	 * Splits a version such as "4.0.18-log" into 4, 0 and 18. Major and minor each need a
	 * following '.', and the subminor is the leading run of digits only. An empty digit run makes
	 * parseInt throw, which becomes a gweMysqlException.
	 */
	void parseServerVersion(String versStr) throws gweMysqlException
	{
		int n = -1, curPtr = 0;
		String fullStr = versStr;

		serverMajorVersion = serverMinorVersion = serverSubminorVersion = -1;
		n = versStr.indexOf('.');
		if (n >= 1) {
			try {
				serverMajorVersion = Integer.parseInt(versStr.substring(curPtr, n));
			} catch (NumberFormatException e) {
				throw new gweMysqlException("Illegal Server Version : " + fullStr);
			}
		} else {
			throw new gweMysqlException("Illegal Server Version : " + fullStr);
		}

		curPtr = n + 1;
		versStr = versStr.substring(curPtr, versStr.length());
		n = versStr.indexOf('.');
		if (n >= 1) {
			try {
				serverMinorVersion = Integer.parseInt(versStr.substring(0, n));
			} catch (NumberFormatException e) {
				throw new gweMysqlException("Illegal Server Version : " + fullStr);
			}
		} else {
			throw new gweMysqlException("Illegal Server Version : " + fullStr);
		}

		curPtr = n + 1;
		versStr = versStr.substring(curPtr, versStr.length());
		for (n = 0; n < versStr.length(); n++) {
			char ch = versStr.charAt(n);
			if (ch < '0' || ch > '9') break;
		}
		try {
			serverSubminorVersion = Integer.parseInt(versStr.substring(0, n));
		} catch (NumberFormatException e) {
			throw new gweMysqlException("Illegal Server Version : " + fullStr);
		}
	}


	/**
	 * Compares the server version with maj.min.sub and returns 1, 0 or -1. A 4.0.18 server gives
	 * -1 against (4,1,0) and 1 against (4,0,17).
	 */
	int judgeServerVersion(int maj, int min, int sub)
	{
		if (serverMajorVersion > maj) return 1;
		else if (serverMajorVersion < maj) return -1;
		if (serverMinorVersion > min) return 1;
		else if (serverMinorVersion < min) return -1;
		if (serverSubminorVersion > sub) return 1;
		else if (serverSubminorVersion < sub) return -1;
		return 0;
	}

	/**
	* @return whole server version string
	*/
	String getServerVersion() {return serverVersion;}

	/**
	* @return major server version
	*/
	int getServerMajorVersion() {return serverMajorVersion;}

	/**
	* @return minor server version
	*/
	int getServerMinorVersion() {return serverMinorVersion;}

	/**
	* @return subminor server version
	*/
	int getServerSubminorVersion() {return serverSubminorVersion;}

	/**
	 * Skips spaces and tabs, so "a b" and "ab" hash the same. The mask keeps the low 31 bits, so
	 * the result is never negative.
	 */
	long hashPassword(String password)
	{

		long nr = 1345345333L;
		long add = 7;

		for (int i=0; i < password.length(); i++) {
			if (password.charAt(i) == ' ' || password.charAt(i) == '\t')
				continue; // skip space in password
			long nr1 = password.charAt(i);
			nr ^= (((nr & 63) + add) * nr1) + (nr << 8);
			add += nr1;
		}

		return(nr & ((1L << 31) - 1L)); // Don't use sign bit
	}

	/**
	 * An empty or null password is sent unchanged. Otherwise the output has one char per seed
	 * char.
	 */
	String cryptPassword(String password,String seed)
	{

		if (password == null || password.length() == 0) return password; // empty password

		long res;
		// 0x01ffffff is 33554431. Each t1 stays in 0..33554430.
		long max_value = 0x01ffffff;
		res = (hashPassword(password) ^ hashPassword(seed)) % max_value;
		long s1,s2;
		long t1=res;
		s2 = res / 2;
		StringBuffer out = new StringBuffer(seed.length());
		for (int i=0; i < seed.length(); i++) {
			t1 = (t1 * 3 + s2) % max_value;
			s2 = (t1 + s2 + 33) % max_value;
		// Trick: round char value to not make '\0'
			s1 = (long) Math.floor( (double)t1 / max_value * 31.0 + 64.0);
			out.append( (char) (byte)s1);
		}
		return out.toString();


	}

	/**
	* send SQL query to MySQL server
	* @param query SQL query
	* @return gweMysql object
	*/
	public gweMysql sqlQuery(String query) throws gweMysqlException
	{
		packet.clear_w();
		packet.resetPacketSequence();
		packet.writeByte((byte)(QUERY));
		packet.writeStringNoNull(query);
		packet.send();

		packet.next();

		// A first value of 255 or -1 marks an error packet. Zero means the statement returned no
		// result set, and null is returned instead of this.
		columnCount = packet.readLength();

		if (columnCount == 255 || columnCount == -1) {
			packet.read2Bytes(); // error number
			String error = packet.readString();
			throw new gweMysqlException(error);
		}

		if (columnCount == 0) return null;

		columnResult = new gweMysqlColumn[(int)columnCount];
		columnName = new Hashtable((int)columnCount);
		columnFullName = new Hashtable((int)columnCount);

		dataStart = new int[(int)columnCount];

		for (int i=0; i < columnCount; i++) {
			packet.next();
			String table = packet.readLenString();
			String column = packet.readLenString();
			int length = packet.readnBytes();
			int type = packet.readnBytes();
			int flagLength = packet.ub(packet.readByte()); // 2: one flag byte, 3: two flag bytes
			short flag = (short)((flagLength == 3) ? packet.read2Bytes() : packet.ub(packet.readByte()));
			int decimal = packet.ub(packet.readByte());
			columnResult[i] = new gweMysqlColumn(table,column,length,type,flag,decimal);
			// A later column with the same name overwrites an earlier one in both maps.
			columnName.put(column,new Integer(i));
			String fullName = table.concat(".").concat(column);
			columnFullName.put(fullName,new Integer(i));
		}

		// Consumes the packet that ends the column list, so nextResult starts on the first row.
		packet.next();

		return this;
	}

	/**
	* send SQL update query to MySQL server
	* @param query SQL query
	* @return long [] including affected row number and insert_id
	*/

	public long [] sqlUpdate(String query) throws gweMysqlException
	{
		packet.clear_w();
		packet.resetPacketSequence();
		packet.writeByte((byte)(QUERY));
		packet.writeStringNoNull(query);
		packet.send();

		packet.next();

		// Only a first byte of 255 counts as an error. Any other byte is taken as the OK marker
		// and skipped.
		if (packet.ub(packet.readByte()) == 255) {
			packet.read2Bytes(); // error number
			String error = packet.readString();
			throw new gweMysqlException(error);
		}

		long affected = packet.readLength();
		long insert_id = packet.readLength();

		long [] result = new long[2];
		result[0] = affected;
		result[1] = insert_id;

		return result;
	}

	/**
	* send QUIT request to MySQL server
	*/

	public void sqlQuit() throws gweMysqlException
	{
		packet.clear_w();
		packet.resetPacketSequence();
		packet.writeByte((byte)(QUIT));
		packet.send();


	}

	/**
	* go to the next result row
	* @return false if no more next line
	*/
	public boolean nextResult() throws gweMysqlException
	{

		// Records where each column value starts in the row, so the getters can jump to any column
		// in any order.
		packet.next();
		if (packet.isLastDataPacket_r() == true) return false;

		/*
			brush up string positions
		*/

		for (int i=0; i < columnCount; i++) {
			int pos = packet.currentPos_r();
			dataStart[i] = pos;

			// extra bytes taken by the length prefix
			int first = packet.ub(packet.getCurDataPos_r());
			// A first byte of 252, 253 or 254 is followed by 2, 3 or 4 length bytes. Any other
			// byte is the whole prefix.
			switch(first) {
			case 252:
			   pos += 2;
			   break;
			case 253:
			   pos += 3;
			   break;
			case 254:
			   pos += 4;
			   break;
			}
			long len = packet.readLength();
			// A NULL value (-1) has no data bytes, only its one-byte marker.
			if (len == -1) len = 0;
			pos ++;
			// Example: prefix 252 with length 300 moves pos by 1 + 2 + 300 = 303 bytes.
			pos += (int)len;
			packet.setPos_r(pos);
		}

		return true;
	}

	/**
	* get column number of result
	* @return column number of result
	*/
	public int getColumnCount() {return (int)columnCount;}

	/**
	* get gweMysqlColumn object of the column
	* @param columnNum column number
	* @return gweMysqlColumn object
	*/
	public gweMysqlColumn getColumn(int columnNum) throws gweMysqlException
	{
		// Column numbers are 1-based, and the error text shows the already-decremented value.
		columnNum = columnNum-1;
		if (columnNum >= columnCount || columnNum < 0) throw new gweMysqlException("Invalid column number : "+ columnNum);
		return columnResult[columnNum];
	}

	/**
	* check the data is null or not
	* @param columnNum column number
	* @return true if the data of the column is null, false if not.
	*/

	public boolean isNull(int columnNum) throws gweMysqlException
	{
		columnNum = columnNum-1;
		if (columnNum >= columnCount || columnNum < 0) throw new gweMysqlException("Invalid column number : "+ columnNum);
		packet.setPos_r(dataStart[columnNum]);
		long length = packet.readLength();
		return (length == -1) ? true : false;
	}


	/**
	* get the column number whose name is ColumnName
	* @param ColumnName column name, "TableName.ColumnName" form. the column name without "." will be checked preferentially.
	* @return column number. 1 to n.
	*/
	public int getColumnNum(String ColumnName) throws gweMysqlException
	{
		// The short name is looked up first, so a full "table.column" name only resolves when no
		// short name matches.
		Integer colObj = (Integer)columnName.get(ColumnName);
		if (colObj == null) colObj = (Integer)columnFullName.get(ColumnName);
		if (colObj != null) return colObj.intValue() + 1;
		throw new gweMysqlException("Invalid column name : "+ColumnName);
	}

	/**
	* get the data which is shown with a string form
	* @param columnNum column number
	* @return string of the data
	*/
	public String getString(int columnNum) throws gweMysqlException
	{
		columnNum--;
		if (columnNum >= columnCount || columnNum < 0) throw new gweMysqlException("Invalid column number : "+ columnNum);
		packet.setPos_r(dataStart[columnNum]);
		return packet.readLenString();
	}

	/**
	* get the data which is shown with a string form
	* @param columnName column name
	* @return string of the data
	*/
	public String getString(String columnName) throws gweMysqlException
	{
		// Map values are 0-based, so no decrement is needed here, unlike getString(int).
		Integer colObj = (Integer)this.columnName.get(columnName);
		if (colObj == null) colObj = (Integer)columnFullName.get(columnName);
		if (colObj != null) {
			int columnNum = colObj.intValue();
			if (columnNum < columnCount) {
				packet.setPos_r(dataStart[columnNum]);
				return packet.readLenString();
			}
		}

		throw new gweMysqlException("Invalid column string : "+columnName);
	}

	/**
	* get the data which is shown with a byte array form
	* @param columnNum column number
	* @return byte array of the data
	*/

	public byte[] getBytes(int columnNum) throws gweMysqlException
	{
		columnNum--;
		if (columnNum >= columnCount || columnNum < 0) throw new gweMysqlException("Invalid column number : "+ columnNum);
		packet.setPos_r(dataStart[columnNum]);
		long length = packet.readLength();
		// A NULL value returns null here. An empty value returns a zero-length array.
		if (length == -1) return null;

		return packet.readByteBlock((int)length);
	}

	/**
	* reconnect to the server
	*/
	public void reConnect() throws gweMysqlException
	{
		try {
			// Close errors are not ignored here; they are wrapped together with any reconnect
			// failure.
			try { sqlQuit(); } catch (gweMysqlException e) { } // the connection may already be broken
			closeSocket();
			Connect(host,port,database,user,password);
		} catch (Exception e) {
			throw new gweMysqlException("gweMysql.reConnect: " + e);
		}
	}

	/**
	* disconnect from the server
	*/

	public void Close() throws gweMysqlException
	{
		try {
			// The finally block closes the socket even when QUIT cannot be sent. The QUIT error is
			// still thrown, wrapped.
			try { sqlQuit(); }
			finally { closeSocket(); }
		} catch (Exception e) {
			throw new gweMysqlException("gweMysql.Close: " + e);
		}
	}

	/**
	* close the socket or the channel that Connect opened
	*/
	private void closeSocket() throws IOException
	{
		if (useSocketChannel) socketchannel.close();
		else sock.close();
	}

	gweMysqlPacket getPacket() {return packet;}
	String getEncoding() {return encoding;}

}
