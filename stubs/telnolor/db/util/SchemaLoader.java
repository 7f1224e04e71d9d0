/*
 * Stand-in for the Telnolor XMPP Server core's database schema loader, which is not part of this
 * project: only the list of database types that the setup offers.
 */
package telnolor.db.util;

import java.util.List;

public final class SchemaLoader {

	private static final List<TypeInfo> TYPES = List.of(
			new TypeInfo("derby", "Derby (built in database)", "org.apache.derby.jdbc.EmbeddedDriver",
						 "Derby is meant for testing and small installations only."),
			new TypeInfo("mysql", "MySQL", "com.mysql.cj.jdbc.Driver", null),
			new TypeInfo("postgresql", "PostgreSQL", "org.postgresql.Driver", null),
			new TypeInfo("sqlserver", "MS SQL Server", "com.microsoft.sqlserver.jdbc.SQLServerDriver", null));

	private SchemaLoader() {
	}

	/** The same objects on every call, so that they may be compared by identity. */
	public static List<TypeInfo> getAllSupportedTypes() {
		return TYPES;
	}

	public static final class TypeInfo {

		private final String name;
		private final String label;
		private final String driverClass;
		private final String warning;

		private TypeInfo(String name, String label, String driverClass, String warning) {
			this.name = name;
			this.label = label;
			this.driverClass = driverClass;
			this.warning = warning;
		}

		public String getName() {
			return name;
		}

		public String getLabel() {
			return label;
		}

		/** Whether the JDBC driver of this type is on the class path. */
		public boolean isAvailable() {
			try {
				Class.forName(driverClass, false, SchemaLoader.class.getClassLoader());
				return true;
			} catch (ClassNotFoundException e) {
				return false;
			}
		}

		public String getWarning() {
			return warning;
		}
	}
}
