/*
 * Checks the pool against a live server. A closed connection is reused only for the same account,
 * and a transaction on one pooled connection stays invisible to another until it is committed.
 */
package gwe.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class gweMysqlConnectionPoolDataSourceTest {

  /**
   * Returns the server-side account and session id; an equal string later proves that the same
   * session was reused.
   */
  private static String currentUserAndId(Connection conn) throws SQLException {
    ResultSet rs = conn.createStatement().executeQuery("select current_user(), connection_id()");
    rs.next();
    return rs.getString(1) + " " + rs.getString(2);
  }

  @Test
  public void closeGivesTheConnectionBackForTheSameAccount() throws Exception {
    gweMysqlConnectionPoolDataSource pool = TestServer.pool();
    Connection first = pool.getPooledConnection().getConnection();
    String id = currentUserAndId(first);
    first.close();
    // Closing twice must still leave a single pool entry.
    first.close();

    // Empty credentials don't match the stored gwe entry, so a new session opens, and the test
    // expects the server to report it as a nobody@ account.
    Connection nobody = pool.getPooledConnection("", "").getConnection();
    assertNotSame(first, nobody);
    assertTrue(currentUserAndId(nobody).startsWith("nobody@"));

    Connection again = pool.getPooledConnection().getConnection();
    assertSame(first, again);
    assertEquals(id, currentUserAndId(again));
    // The reused connection has left the free list, so this request opens another one.
    assertNotSame(again, pool.getPooledConnection().getConnection());
  }

  @Test
  public void commitAndRollback() throws Exception {
    gweMysqlConnectionPoolDataSource pool = TestServer.pool();
    Connection conn = pool.getPooledConnection().getConnection();
    Statement stmt = conn.createStatement();
    stmt.executeUpdate("drop table if exists tx");
    stmt.executeUpdate("create table tx (n int) engine=InnoDB");

    conn.setAutoCommit(false);
    assertFalse(conn.getAutoCommit());
    stmt.executeUpdate("insert into tx values (1)");
    conn.rollback();
    stmt.executeUpdate("insert into tx values (2)");
    conn.commit();
    stmt.executeUpdate("insert into tx values (3)");

    // conn is still out, so the pool opens a second session that sees only the committed row 2,
    // while row 3 is uncommitted.
    Connection other = pool.getPooledConnection().getConnection();
    ResultSet rs = other.createStatement().executeQuery("select n from tx");
    assertTrue(rs.next());
    assertEquals(2, rs.getInt(1));
    assertFalse(rs.next());
    conn.rollback();
    conn.setAutoCommit(true);
  }
}
