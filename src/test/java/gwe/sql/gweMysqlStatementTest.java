/*
 * Checks plain statements against a live server, using a table st that is recreated before each
 * test so auto-increment ids start at 1 every time. It covers typed getters and metadata, NULL
 * handling, and forward-only versus scrollable cursors. It also covers how execute hands out its
 * result, batches and their failures, and the forms of generated-key requests.
 */
package gwe.sql;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class gweMysqlStatementTest {
  private Connection conn;
  private Statement stmt;

  @Before
  public void setUp() throws Exception {
    conn = TestServer.connect();
    stmt = conn.createStatement();
    stmt.executeUpdate("drop table if exists st");
    stmt.executeUpdate("create table st (id int auto_increment primary key, name varchar(20),"
                       + " price decimal(8,2), big bigint, ratio double, day date, at datetime, note text)");
  }

  @After
  public void tearDown() throws Exception {
    conn.close();
  }

  @Test
  public void queryWithTypedGettersAndMetaData() throws Exception {
    // Inserts two rows: one with a non-ASCII name, a bigint past the int range and a leap-day
    // date, and one that is all NULL.
    assertEquals(2, stmt.executeUpdate("insert into st (name, price, big, ratio, day, at, note) values"
        + " ('caf\u00e9', 12.50, 9000000000, 0.25, '2024-02-29', '2024-02-29 13:14:15', 'long text'),"
        + " (null, null, null, null, null, null, null)"));
    ResultSet rs = stmt.executeQuery("select * from st order by id");
    ResultSetMetaData md = rs.getMetaData();
    assertEquals(8, md.getColumnCount());
    assertEquals("price", md.getColumnName(3));
    assertEquals("st", md.getTableName(3));
    assertEquals(2, md.getScale(3));
    // ratio is the fifth column, and st.name matches by its table-qualified name.
    assertEquals(5, rs.findColumn("ratio"));
    assertEquals(2, rs.findColumn("st.name"));

    assertTrue(rs.next());
    assertEquals(1, rs.getInt("id"));
    assertFalse(rs.wasNull());
    assertEquals("caf\u00e9", rs.getString("name"));
    assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("price"));
    // getInt on 12.50 truncates to 12.
    assertEquals(12, rs.getInt("price"));
    // 9000000000 exceeds the int range, so it is read as a long.
    assertEquals(9000000000L, rs.getLong("big"));
    assertEquals(0.25, rs.getDouble("ratio"), 0);
    assertEquals(java.sql.Date.valueOf("2024-02-29"), rs.getDate("day"));
    assertEquals(java.sql.Timestamp.valueOf("2024-02-29 13:14:15"), rs.getTimestamp("at"));
    assertEquals("long text", rs.getString("note"));

    assertTrue(rs.next());
    assertNull(rs.getString("name"));
    assertTrue(rs.wasNull());
    // A NULL bigint read as an int gives 0, with wasNull true.
    assertEquals(0, rs.getInt("big"));
    assertTrue(rs.wasNull());
    assertFalse(rs.next());
    try {
      rs.findColumn("nosuch");
      fail();
    } catch (SQLException e) {
    }

    // The zero date is stored, but it can't become a java.sql.Date, so reading the result fails at
    // executeQuery; the count of 3 shows that the row went in.
    stmt.executeUpdate("insert into st (day) values ('0000-00-00')");
    try {
      stmt.executeQuery("select day from st order by id");
      fail();
    } catch (SQLException e) {
    }
    assertEquals(3, count());
  }

  @Test
  public void scrollingOnlyOnAScrollableStatement() throws Exception {
    stmt.executeUpdate("insert into st (name) values ('a'), ('b'), ('c')");
    ResultSet rs = stmt.executeQuery("select name from st order by id");
    assertTrue(rs.next());
    // The default statement is forward-only, so previous() is refused.
    try {
      rs.previous();
      fail();
    } catch (SQLException e) {
    }

    Statement scroll = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    rs = scroll.executeQuery("select name from st order by id");
    assertTrue(rs.last());
    assertEquals("c", rs.getString(1));
    assertTrue(rs.previous());
    assertEquals("b", rs.getString(1));
    // absolute(-3) over three rows is row 1; relative(5) from there overshoots and leaves the
    // cursor after the last row.
    assertTrue(rs.absolute(-3));
    assertEquals("a", rs.getString(1));
    assertFalse(rs.relative(5));
    assertTrue(rs.isAfterLast());
    rs.beforeFirst();
    assertTrue(rs.isBeforeFirst());
    assertTrue(rs.first());
    assertEquals("a", rs.getString(1));
  }

  @Test
  public void executeHandsOutTheResultOnce() throws Exception {
    // An insert gives no result set. For the select, the test expects the first getMoreResults to
    // return true and make the result available, and the next call to return false with no result.
    assertFalse(stmt.execute("insert into st (name) values ('a')"));
    assertNull(stmt.getResultSet());
    assertTrue(stmt.execute("select name from st"));
    assertTrue(stmt.getMoreResults());
    ResultSet rs = stmt.getResultSet();
    assertTrue(rs.next());
    assertEquals("a", rs.getString(1));
    assertFalse(stmt.getMoreResults());
    assertNull(stmt.getResultSet());
  }

  @Test
  public void batchRunsOnceAndReportsItsFailure() throws Exception {
    stmt.addBatch("insert into st (name) values ('a')");
    stmt.addBatch("insert into st (name) values ('b'), ('c')");
    // Counts come per statement, in order: 1 row, then 2.
    assertArrayEquals(new int[] {1, 2}, stmt.executeBatch());
    stmt.addBatch("insert into st (name) values ('d')");
    // The batch was emptied after it ran, so only the new statement runs.
    assertArrayEquals(new int[] {1}, stmt.executeBatch());
    assertEquals(4, count());

    stmt.addBatch("insert into st (name) values ('e')");
    stmt.addBatch("insert into nosuch values (1)");
    try {
      stmt.executeBatch();
      fail();
    } catch (BatchUpdateException e) {
      // The exception carries the server's message unchanged.
      assertEquals("Table 'gwetest.nosuch' doesn't exist", e.getMessage());
    }
    // A failed batch is emptied too, and the 'e' insert made before the failure stays, which
    // brings the table to 5 rows.
    assertArrayEquals(new int[0], stmt.executeBatch());

    stmt.addBatch("insert into st (name) values ('f')");
    stmt.clearBatch();
    // clearBatch drops 'f' before it runs.
    assertArrayEquals(new int[0], stmt.executeBatch());
    assertEquals(5, count());
  }

  private int count() throws SQLException {
    ResultSet rs = stmt.executeQuery("select count(*) from st");
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void generatedKeys() throws Exception {
    // A generated key column is readable by index.
    stmt.executeUpdate("insert into st (name) values ('a')", Statement.RETURN_GENERATED_KEYS);
    ResultSet keys = stmt.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(1, keys.getLong(1));
    assertFalse(keys.next());

    stmt.executeUpdate("insert into st (name) values ('b')", new int[] {1});
    keys = stmt.getGeneratedKeys();
    assertTrue(keys.next());
    // Asking by index 1 names the key column AUTO_INCREMENT, while asking by name keeps the name
    // given.
    assertEquals(2, keys.getInt("AUTO_INCREMENT"));

    stmt.executeUpdate("insert into st (name) values ('c')", new String[] {"id"});
    keys = stmt.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(3, keys.getInt("id"));

    stmt.executeUpdate("insert into st (name) values ('d')", Statement.NO_GENERATED_KEYS);
    // NO_GENERATED_KEYS leaves an empty key result, not null.
    assertFalse(stmt.getGeneratedKeys().next());

    assertFalse(stmt.execute("insert into st (name) values ('e')", new int[] {1}));
    keys = stmt.getGeneratedKeys();
    assertTrue(keys.next());
    // This is the fifth insert of the test, so the key is 5.
    assertEquals(5, keys.getInt(1));
    assertFalse(stmt.execute("insert into st (name) values ('f')", new String[] {"id"}));
    keys = stmt.getGeneratedKeys();
    assertTrue(keys.next());
    assertEquals(6, keys.getInt("id"));
    try {
      // Only index 1 is accepted, so 2 raises SQLException.
      stmt.executeUpdate("insert into st (name) values ('e')", new int[] {2});
      fail();
    } catch (SQLException e) {
    }
  }
}
