/*
 * Exercises gweMysqlRowSet against a live server. The rowset finds its data source by JNDI name in
 * an in-memory context and runs a parameterised query. The tests then read it by index and by
 * name, scroll it, listen to it, cap it with setMaxRows and serialize it. All tests share the rs
 * table and the jdbc/gwe binding, both made once in bindPool before any test runs.
 */
package gwe.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;
import javax.sql.RowSetEvent;
import javax.sql.RowSetListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class gweMysqlRowSetTest {
  private static final Properties jndi = new Properties();

  @BeforeClass
  public static void bindPool() throws Exception {
    // The shared flag lets the rowset's own lookup, made with these same properties, see the
    // bindings made here.
    jndi.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
    jndi.put("org.osjava.sj.jndi.shared", "true");
    gweMysqlConnectionPoolDataSource pool = TestServer.pool();
    new InitialContext(jndi).rebind("jdbc/gwe", pool);

    // This setup connection is borrowed and never given back to the pool.
    Statement stmt = pool.getPooledConnection().getConnection().createStatement();
    stmt.executeUpdate("drop table if exists rs");
    stmt.executeUpdate("create table rs (id int primary key, name varchar(20), price decimal(6,2), grp int)");
    // Group 1 holds ids 1 to 3, with a NULL price on id 2, and group 2 holds only id 4.
    stmt.executeUpdate("insert into rs values (1, 'one', 1.10, 1), (2, 'two', null, 1), (3, 'three', 3.30, 1),"
                       + " (4, 'four', 4.40, 2)");
  }

  /**
   * The rowset is not executed yet: each test binds parameter 1, the group, and calls execute
   * itself.
   */
  private static gweMysqlRowSet rowSet(int type) throws SQLException {
    gweMysqlRowSet rowset = new gweMysqlRowSet();
    rowset.setDataSourceName("jdbc/gwe");
    rowset.setProperties(jndi);
    rowset.setType(type);
    rowset.setCommand("select id, name, price from rs where grp = ? order by id");
    return rowset;
  }

  /**
   * Records callback names in arrival order, so tests can check both the count and which event
   * came when.
   */
  static class Events implements RowSetListener {
    List<String> seen = new ArrayList<String>();
    public void rowSetChanged(RowSetEvent event) { seen.add("rowSetChanged"); }
    public void rowChanged(RowSetEvent event) { seen.add("rowChanged"); }
    public void cursorMoved(RowSetEvent event) { seen.add("cursorMoved"); }
  }

  @Test
  public void executeAndReadWithAParameter() throws Exception {
    gweMysqlRowSet rowset = rowSet(ResultSet.TYPE_FORWARD_ONLY);
    rowset.setInt(1, 1);
    rowset.execute();
    assertEquals(3, rowset.getMetaData().getColumnCount());
    assertEquals("name", rowset.getMetaData().getColumnName(2));
    assertEquals(3, rowset.findColumn("rs.price"));
    assertTrue(rowset.next());
    assertEquals(1, rowset.getInt("id"));
    assertEquals("one", rowset.getString(2));
    assertEquals(new BigDecimal("1.10"), rowset.getBigDecimal("price"));
    // getInt on 1.10 truncates to 1.
    assertEquals(1, rowset.getInt("price"));
    assertTrue(rowset.next());
    assertNull(rowset.getBigDecimal(3));
    assertTrue(rowset.wasNull());
    try {
      // A forward-only rowset refuses to move back.
      rowset.previous();
      fail();
    } catch (SQLException e) {
    }
    try {
      rowset.findColumn("nosuch");
      fail();
    } catch (SQLException e) {
    }
  }

  @Test
  public void cursorMovesAndListeners() throws Exception {
    gweMysqlRowSet rowset = rowSet(ResultSet.TYPE_SCROLL_INSENSITIVE);
    Events events = new Events();
    rowset.addRowSetListener(events);
    rowset.setInt(1, 1);
    rowset.execute();
    assertTrue(rowset.isBeforeFirst());
    assertTrue(rowset.last());
    assertEquals(3, rowset.getInt(1));
    assertTrue(rowset.previous());
    assertEquals(2, rowset.getRow());
    assertTrue(rowset.first());
    assertTrue(rowset.isFirst());
    // absolute(-1) is the last row, and relative(1) from there lands after the last row and
    // returns false.
    assertTrue(rowset.absolute(-1));
    assertTrue(rowset.isLast());
    assertFalse(rowset.relative(1));
    assertTrue(rowset.isAfterLast());
    // From after the last row, two back is row 2.
    assertTrue(rowset.relative(-2));
    assertEquals("two", rowset.getString("name"));
    rowset.afterLast();
    assertFalse(rowset.next());
    rowset.beforeFirst();
    assertFalse(rowset.absolute(0));
    assertEquals(0, rowset.getRow());
    // There are nine events, with the execute's rowSetChanged first and a cursorMoved last; the
    // calls above that move the cursor number ten, so not every one of them adds an event.
    assertEquals(9, events.seen.size());
    assertEquals("rowSetChanged", events.seen.get(0));
    assertEquals("cursorMoved", events.seen.get(8));

    assertTrue(rowset.last());
    rowset.setInt(1, 2);
    rowset.execute();
    assertTrue(rowset.next());
    assertEquals("four", rowset.getString("name"));
    assertFalse(rowset.next());
    // The last() above adds event 9, so this second execute's rowSetChanged is event 10.
    assertEquals("rowSetChanged", events.seen.get(10));
  }

  @Test
  public void executeClosesThePooledConnectionItTook() throws Exception {
    final Connection conn = TestServer.connect();
    final List<String> closed = new ArrayList<String>();
    // One proxy plays both the data source and the pooled connection. getPooledConnection returns
    // the proxy itself, getConnection returns the real connection, and any other call is only
    // recorded.
    Object source = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {ConnectionPoolDataSource.class, PooledConnection.class}, (proxy, method, args) -> {
          if (method.getName().equals("getPooledConnection")) return proxy;
          if (method.getName().equals("getConnection")) return conn;
          closed.add(method.getName());
          return null;
        });
    new InitialContext(jndi).rebind("jdbc/pooled", source);
    gweMysqlRowSet rowset = rowSet(ResultSet.TYPE_FORWARD_ONLY);
    rowset.setDataSourceName("jdbc/pooled");
    rowset.setInt(1, 2);
    rowset.execute();
    // execute must have made exactly one other call on the proxy, and that call is close.
    assertEquals(Arrays.asList("close"), closed);
    assertTrue(rowset.next());
    assertEquals("four", rowset.getString(2));
  }

  @Test
  public void maxRowsAndRefusals() throws Exception {
    gweMysqlRowSet rowset = rowSet(ResultSet.TYPE_FORWARD_ONLY);
    // Caps group 1's three rows at two.
    rowset.setMaxRows(2);
    rowset.setInt(1, 1);
    rowset.execute();
    assertTrue(rowset.next());
    assertTrue(rowset.next());
    assertFalse(rowset.next());
    try {
      rowset.setReadOnly(false);
      fail();
    } catch (SQLException e) {
    }
    try {
      rowset.setEscapeProcessing(true);
      fail();
    } catch (SQLException e) {
    }
    try {
      // The command has one marker, so index 2 is refused.
      rowset.setInt(2, 1);
      fail();
    } catch (SQLException e) {
    }
  }

  @Test
  public void serializedCopyReadsTheRows() throws Exception {
    gweMysqlRowSet rowset = rowSet(ResultSet.TYPE_SCROLL_INSENSITIVE);
    rowset.setInt(1, 1);
    rowset.execute();
    assertTrue(rowset.next());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The rowset is serialized with the cursor on row 1, and the copy keeps that position, the
    // rows and the column metadata.
    new ObjectOutputStream(bytes).writeObject(rowset);
    gweMysqlRowSet copy = (gweMysqlRowSet)new ObjectInputStream(
        new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(1, copy.getRow());
    assertEquals("one", copy.getString("name"));
    assertTrue(copy.last());
    assertEquals(new BigDecimal("3.30"), copy.getBigDecimal(3));
    assertEquals("price", copy.getMetaData().getColumnName(3));
  }
}
