/*
 * Holds the setup wizard's answers in mutable fields whose defaults are computed at construction:
 * the local host name as the domain, the first available database type, and VoIP of type turn on
 * port 3478. The wizard's steps write the answers through setters and through the nested
 * VoipConfig object. getAsDsl turns the current values into configuration-file text, quoting each
 * string so it reads back. installationContainsACS probes the class path for the add-on class
 * without initialising it.
 */
package telnolor.http.modules.setup;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.stream.Collectors;

import telnolor.db.util.SchemaLoader;
import telnolor.kernel.beans.selector.ConfigTypeEnum;
import telnolor.xmpp.jid.BareJID;

/**
 * The configuration that the setup wizard collects, kept between its pages, and the text of
 * etc/config.tdsl made from it.
 */
public class Config {

	/** A class of the ACS add-on, which only installations that contain it have. */
	private static final String ACS_CLASS = "telnolor.cluster.strategy.AdvancedClusteringStrategy";

	private String companyName;
	private ConfigTypeEnum configType = ConfigTypeEnum.DefaultMode;
	/**
	 * Resolved separately for each new Config, when it is constructed.
	 */
	private String defaultVirtualDomain = hostName();
	private List<BareJID> admins = List.of();
	private String adminPwd;
	/**
	 * The first supported type whose isAvailable is true, or null when there is none; getAsDsl
	 * then writes ''.
	 */
	private SchemaLoader.TypeInfo dbType = SchemaLoader.getAllSupportedTypes()
			.stream()
			.filter(SchemaLoader.TypeInfo::isAvailable)
			.findFirst()
			.orElse(null);
	/**
	 * Final: steps edit this one object through getVoipConfig and never replace it.
	 */
	private final VoipConfig voipConfig = new VoipConfig();
	private String setupUser;
	private String setupPassword;

	public Config(String setupUser, String setupPassword) {
		this.setupUser = setupUser;
		this.setupPassword = setupPassword;
	}

	/**
	 * Falls back to "localhost" when the local host name cannot be resolved.
	 */
	private static String hostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/**
	 * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled.
	 * For example, it's gives 'it\'s', a\b gives 'a\\b', and null gives ''.
	 */
	private static String quote(String value) {
		return "'" + (value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'")) + "'";
	}

	public boolean installationContainsACS() {
		try {
			// Passing false loads the class without running its static initialisers; a
			// ClassNotFoundException means the add-on is absent.
			Class.forName(ACS_CLASS, false, Config.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The text of etc/config.tdsl; its string values are quoted so that it reads back. */
	public String getAsDsl() {
		StringBuilder dsl = new StringBuilder();
		// Writes the enum constant's name, for example 'config-type' = 'SessionManagerMode'.
		dsl.append("'config-type' = ").append(quote(configType.name())).append('\n');
		dsl.append("'default-virtual-host' = ").append(quote(defaultVirtualDomain)).append('\n');
		dsl.append("admins = [ ")
				.append(admins.stream().map(jid -> quote(jid.toString())).collect(Collectors.joining(", ")))
				.append(" ]\n");
		dsl.append("'db-type' = ").append(quote(dbType == null ? null : dbType.getName())).append('\n');
		// The whole voip block is written only when a host is set, and VoipPage stores a blank
		// host as null.
		if (voipConfig.getHost() != null) {
			dsl.append("voip {\n");
			dsl.append("    type = ").append(quote(voipConfig.getType().name())).append('\n');
			dsl.append("    host = ").append(quote(voipConfig.getHost())).append('\n');
			// The port is written unquoted, as a number; a null port leaves the line out.
			if (voipConfig.getPort() != null) {
				dsl.append("    port = ").append(voipConfig.getPort()).append('\n');
			}
			if (voipConfig.getTransport() != null) {
				dsl.append("    transport = ").append(quote(voipConfig.getTransport().name())).append('\n');
			}
			// Username and password are always written, and null becomes ''.
			dsl.append("    username = ").append(quote(voipConfig.getUsername())).append('\n');
			dsl.append("    password = ").append(quote(voipConfig.getPassword())).append('\n');
			dsl.append("}\n");
		}
		return dsl.toString();
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public ConfigTypeEnum getConfigType() {
		return configType;
	}

	public void setConfigType(ConfigTypeEnum configType) {
		this.configType = configType;
	}

	public String getDefaultVirtualDomain() {
		return defaultVirtualDomain;
	}

	public void setDefaultVirtualDomain(String defaultVirtualDomain) {
		this.defaultVirtualDomain = defaultVirtualDomain;
	}

	public List<BareJID> getAdmins() {
		return admins;
	}

	public void setAdmins(List<BareJID> admins) {
		this.admins = admins;
	}

	public String getAdminPwd() {
		return adminPwd;
	}

	public void setAdminPwd(String adminPwd) {
		this.adminPwd = adminPwd;
	}

	public SchemaLoader.TypeInfo getDbType() {
		return dbType;
	}

	public void setDbType(SchemaLoader.TypeInfo dbType) {
		this.dbType = dbType;
	}

	public VoipConfig getVoipConfig() {
		return voipConfig;
	}

	public String getSetupUser() {
		return setupUser;
	}

	public void setSetupUser(String setupUser) {
		this.setupUser = setupUser;
	}

	public String getSetupPassword() {
		return setupPassword;
	}

	public void setSetupPassword(String setupPassword) {
		this.setupPassword = setupPassword;
	}

	/** The TURN or STUN server that the XMPP clients are told of for VoIP. */
	public static class VoipConfig {

		/**
		 * The constant names are written into the DSL through name(), in lower case as declared.
		 */
		public enum Type {
			turn,
			turns,
			stun,
			stuns
		}

		public enum Transport {
			tcp,
			udp
		}

		private Type type = Type.turn;
		private String host;
		/**
		 * Integer rather than int, so that a cleared port can be null.
		 */
		private Integer port = 3478;
		private Transport transport;
		private String username;
		private String password;

		public Type getType() {
			return type;
		}

		public void setType(Type type) {
			this.type = type;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public Integer getPort() {
			return port;
		}

		public void setPort(Integer port) {
			this.port = port;
		}

		public Transport getTransport() {
			return transport;
		}

		public void setTransport(Transport transport) {
			this.transport = transport;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
