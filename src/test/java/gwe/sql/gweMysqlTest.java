/*
 * Integration tests for gweMysql against a running test server, plus byte-level tests for the two
 * packet readers. Each server test opens a connection through TestServer.mysql, where the flag
 * chooses the socket-channel transport (true) or the plain socket stream (false), and closes it at
 * the end. The last two packet tests feed the same fixed bytes to the stream reader and the
 * channel reader so that both must decode them the same way.
 */
package gwe.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.channels.Channels;

import org.junit.Test;

public class gweMysqlTest {

  @Test
  public void queryUpdateReconnectOverSocketStream() throws Exception {
    gweMysql mysql = TestServer.mysql(false);
    mysql.sqlUpdate("drop table if exists low");
    mysql.sqlUpdate("create table low (id int auto_increment primary key, name varchar(20), note varchar(20))");
    // The test expects element 0 to hold the affected row count (2) and element 1 the first id
    // generated by the multi-row insert (1), so the next single insert yields id 3.
    long[] result = mysql.sqlUpdate("insert into low (name, note) values ('one', null), ('two', 'x')");
    assertEquals(2, result[0]);
    assertEquals(1, result[1]);
    assertEquals(3, mysql.sqlUpdate("insert into low (name) values ('three')")[1]);

    mysql.reConnect();
    // For a statement with a result set, sqlQuery returns the connection itself. For the delete
    // below, which has none, it returns null.
    assertSame(mysql, mysql.sqlQuery("select id, name, note from low order by id"));
    assertEquals(3, mysql.getColumnCount());
    assertEquals("name", mysql.getColumn(2).getName());
    assertEquals("low", mysql.getColumn(2).getTable());
    // Column numbers start at 1, and the lookup accepts both "table.column" and a bare name.
    assertEquals(3, mysql.getColumnNum("low.note"));

    assertTrue(mysql.nextResult());
    assertEquals("1", mysql.getString(1));
    assertEquals("one", mysql.getString("name"));
    assertTrue(mysql.isNull(mysql.getColumnNum("note")));
    // A SQL NULL reads as null bytes, while the empty-free string "x" in the next row reads as its
    // bytes.
    assertNull(mysql.getBytes(3));
    assertTrue(mysql.nextResult());
    assertArrayEquals("x".getBytes(), mysql.getBytes(3));
    assertFalse(mysql.isNull(3));
    assertTrue(mysql.nextResult());
    assertFalse(mysql.nextResult());
    assertNull(mysql.sqlQuery("delete from low"));
    mysql.Close();
  }

  @Test
  public void emptyUserConnectsAsNobody() throws Exception {
    gweMysql mysql = new gweMysql("UTF-8", false);
    mysql.Connect(TestServer.HOST, TestServer.PORT, "gwetest", "", "");
    mysql.sqlQuery("select current_user()");
    assertTrue(mysql.nextResult());
    assertEquals("nobody@127.0.0.1", mysql.getString(1));
    assertFalse(mysql.nextResult());
    mysql.Close();
  }

  @Test
  public void errorsCarryTheServersMessage() throws Exception {
    gweMysql mysql = TestServer.mysql(false);
    try {
      mysql.sqlQuery("select * from nosuch");
      fail();
    } catch (gweMysqlException e) {
      assertEquals("Table 'gwetest.nosuch' doesn't exist", e.getMessage());
    }
    try {
      mysql.sqlUpdate("update nosuch set a = 1");
      fail();
    } catch (gweMysqlException e) {
      assertEquals("Table 'gwetest.nosuch' doesn't exist", e.getMessage());
    }
    mysql.sqlQuery("select 1 as one");
    assertTrue(mysql.nextResult());
    try {
      // Column 2 does not exist in the one-column result, so both this call and the unknown name
      // below must throw rather than return.
      mysql.getString(2);
      fail();
    } catch (gweMysqlException e) {
    }
    try {
      mysql.getColumnNum("two");
      fail();
    } catch (gweMysqlException e) {
    }
    assertFalse(mysql.nextResult());
    mysql.Close();
  }

  @Test
  public void refusedLoginCarriesTheServersMessage() throws Exception {
    try {
      new gweMysql("UTF-8", false).Connect(TestServer.HOST, TestServer.PORT, "gwetest", "gwe", "secret");
      fail();
    } catch (gweMysqlException e) {
      // Connect wraps the server's refusal, so the message starts with "gweMysql.Connect: "
      // followed by the inner exception's text.
      assertTrue(e.getMessage(), e.getMessage().startsWith("gweMysql.Connect: gwe.sql.gweMysqlException: Client does not support"));
    }
  }

  @Test
  public void columnFlagsAndDecimals() throws Exception {
    gweMysql mysql = TestServer.mysql(false);
    mysql.sqlUpdate("drop table if exists dec_t");
    mysql.sqlUpdate("create table dec_t (id int auto_increment primary key, d decimal(8,2))");
    mysql.sqlQuery("select id, d from dec_t");
    // The auto_increment primary key column must carry the not-null and primary-key flags with 0
    // decimals, while decimal(8,2) reports 2 decimals and stays nullable.
    assertEquals(0, mysql.getColumn(1).getDecimals());
    assertTrue(mysql.getColumn(1).isNotNull());
    assertTrue(mysql.getColumn(1).isPrimaryKey());
    assertEquals(2, mysql.getColumn(2).getDecimals());
    assertFalse(mysql.getColumn(2).isNotNull());
    // The table was just created, so the query returns no rows.
    assertFalse(mysql.nextResult());
    mysql.Close();
  }

  @Test
  public void largeResultOverSocketChannel() throws Exception {
    gweMysql mysql = TestServer.mysql(true);
    String x300 = new String(new char[300]).replace('\0', 'x');
    // The test expects 20000 rows of seq plus 300 characters each, enough data to span many reads
    // on the channel path.
    mysql.sqlQuery("select seq, repeat('x', 300) from seq_1_to_20000");
    int rows = 0;
    while (mysql.nextResult()) {
      rows++;
      assertEquals(String.valueOf(rows), mysql.getString(1));
      assertEquals(x300, mysql.getString(2));
    }
    assertEquals(20000, rows);
    mysql.Close();
  }

  @Test
  public void fourByteLengthWithTopBitSet() throws Exception {
    // one packet: length 9, sequence 1, then 254 and a 4-byte length of 0x80000001, then the same
    // 4 bytes again
    byte[] bytes = {9, 0, 0, 1, (byte)254, 1, 0, 0, (byte)0x80, 2, 0, 0, (byte)0xff};
    for (gweMysqlPacket packet : packets(bytes)) {
      packet.next();
      assertEquals(0x80000001L, packet.readLength());
      // The bytes 02 00 00 ff are read little-endian as 0xff000002 and returned as a long, so the
      // top bit does not make the value negative.
      assertEquals(0xff000002L, packet.read4Bytes());
    }
  }

  @Test
  public void lengthCodedStringsHoldZeroBytes() throws Exception {
    // one packet: length 6, sequence 1, then "a\0b" and "c", each with its length byte
    byte[] bytes = {6, 0, 0, 1, 3, 'a', 0, 'b', 1, 'c'};
    for (gweMysqlPacket packet : packets(bytes)) {
      packet.next();
      assertEquals("a\0b", packet.readLenString());
      assertEquals("c", packet.readLenString());
    }
  }

  /**
   * Wraps one byte array as both a DataInputStream and a readable channel, giving both packet
   * classes identical input.
   */
  private static gweMysqlPacket[] packets(byte[] bytes) {
    return new gweMysqlPacket[] {
      new gweMysqlPacketNormal(new DataInputStream(new ByteArrayInputStream(bytes)), null, "UTF-8"),
      new gweMysqlPacketChannel(Channels.newChannel(new ByteArrayInputStream(bytes)), null, "UTF-8")
    };
  }

  @Test
  public void aFailedSendIsReportedAndReConnectStillWorks() throws Exception {
    for (boolean useSocketChannel : new boolean[] {false, true}) {
      gweMysql mysql = TestServer.mysql(useSocketChannel);
      // Shutting down the output side makes the next write fail, and sqlQuit must report that
      // failure as a gweMysqlException.
      if (useSocketChannel) mysql.socketchannel.shutdownOutput();
      else mysql.sock.shutdownOutput();
      try {
        mysql.sqlQuit();
        fail();
      } catch (gweMysqlException e) {
      }
      // reConnect must open a fresh connection that works after the broken one, on both
      // transports.
      mysql.reConnect();
      mysql.sqlQuery("select 1");
      assertTrue(mysql.nextResult());
      assertEquals("1", mysql.getString(1));
      assertFalse(mysql.nextResult());
      mysql.Close();
    }
  }
}
