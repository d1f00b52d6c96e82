/*
 * Checks prepared statements on a live server. Each supported setter round-trips through an insert
 * and a select, and generated keys follow each insert. Cleared parameters go in as NULL, and a bad
 * index or a short stream raises SQLException.
 */
package gwe.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.Test;

public class gweMysqlPreparedStatementTest {

  @Test
  public void parametersRoundTrip() throws Exception {
    Connection conn = TestServer.connect();
    conn.createStatement().executeUpdate("drop table if exists ps");
    conn.createStatement().executeUpdate("create table ps (id int auto_increment primary key, s varchar(40),"
        + " n int, d double, day date, t time, at datetime, b tinyblob, data blob)");
    // A quote, a backslash, double quotes, a newline, a question mark and NUL must all survive as
    // data, not as SQL syntax or a parameter marker.
    String text = "it's a \\ \"quoted\"\n? line\0";
    byte[] bytes = {0, 1, (byte)0xff, '\'', '\\'};
    byte[] stream = new byte[300];
    // Byte i wraps past 255, so stream[256] is 0 and stream[299] is 43.
    for (int i = 0; i < stream.length; i++) stream[i] = (byte)i;

    PreparedStatement insert = conn.prepareStatement(
        "insert into ps (s, n, d, day, t, at, b, data) values (?, ?, ?, ?, ?, ?, ?, ?)",
        Statement.RETURN_GENERATED_KEYS);
    insert.setString(1, text);
    insert.setInt(2, -7);
    insert.setDouble(3, 1.5);
    insert.setDate(4, java.sql.Date.valueOf("2001-02-03"));
    insert.setTime(5, java.sql.Time.valueOf("04:05:06"));
    insert.setTimestamp(6, java.sql.Timestamp.valueOf("2001-02-03 04:05:06"));
    insert.setBytes(7, bytes);
    insert.setBinaryStream(8, new ByteArrayInputStream(stream), stream.length);
    assertEquals(1, insert.executeUpdate());
    ResultSet keys = insert.getGeneratedKeys();
    assertTrue(keys.next());
    // The table was just recreated, so the first auto-increment key is 1.
    assertEquals(1, keys.getInt(1));

    insert.clearParameters();
    // Only parameter 2 is set; the second row read below has s as NULL, so cleared parameters are
    // sent as NULL.
    insert.setNull(2, Types.INTEGER);
    assertEquals(1, insert.executeUpdate());

    PreparedStatement select = conn.prepareStatement("select * from ps where s = ? or id = ? order by id");
    select.setString(1, text);
    // Picks row 2 by id, since its s is NULL and can't match the text.
    select.setLong(2, 2);
    ResultSet rs = select.executeQuery();
    assertTrue(rs.next());
    assertEquals(text, rs.getString("s"));
    assertEquals(-7, rs.getInt("n"));
    assertEquals(1.5, rs.getDouble("d"), 0);
    assertEquals(java.sql.Date.valueOf("2001-02-03"), rs.getDate("day"));
    assertEquals(java.sql.Time.valueOf("04:05:06"), rs.getTime("t"));
    assertEquals(java.sql.Timestamp.valueOf("2001-02-03 04:05:06"), rs.getTimestamp("at"));
    assertArrayEquals(bytes, rs.getBytes("b"));
    assertArrayEquals(stream, rs.getBytes("data"));
    assertTrue(rs.next());
    assertNull(rs.getString("s"));
    // A NULL int reads as 0, and only wasNull tells it apart from a real 0.
    assertEquals(0, rs.getInt("n"));
    assertTrue(rs.wasNull());
    assertFalse(rs.next());

    insert.setString(1, "third");
    // execute returns false because an insert yields an update count, not a result set.
    assertFalse(insert.execute());
    keys = insert.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(3, keys.getInt(1));
    conn.close();
  }

  @Test
  public void badParameterIndexAndUnreadableStream() throws Exception {
    Connection conn = TestServer.connect();
    PreparedStatement pstmt = conn.prepareStatement("select ?");
    try {
      // The SQL has one marker, so index 2 is refused when it is set, not at execution.
      pstmt.setInt(2, 1);
      fail();
    } catch (SQLException e) {
    }
    InputStream shortStream = new ByteArrayInputStream(new byte[2]);
    // Three bytes are declared but only two exist, and the shortfall shows at executeQuery.
    pstmt.setBinaryStream(1, shortStream, 3);
    try {
      pstmt.executeQuery();
      fail();
    } catch (SQLException e) {
    }
    conn.close();
  }
}
