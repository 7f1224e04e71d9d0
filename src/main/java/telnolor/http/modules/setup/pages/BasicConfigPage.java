package telnolor.http.modules.setup.pages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telnolor.db.util.SchemaLoader;
import telnolor.http.modules.setup.Config;
import telnolor.http.modules.setup.SetupHandler;
import telnolor.kernel.beans.selector.ConfigTypeEnum;
import telnolor.xmpp.jid.BareJID;

/** The basic configuration step: configuration type, domain, admins and their password, database. */
public class BasicConfigPage extends SetupHandler {

	public BasicConfigPage() {
		super("/basicConfig", "Basic configuration");
	}

	public List<ConfigTypeEnum> getConfigTypes() {
		return List.of(ConfigTypeEnum.values());
	}

	public String getConfigTypeEnumLabel(ConfigTypeEnum type) {
		// A switch expression without a default: a new ConfigTypeEnum constant fails to compile
		// until it gets a label here.
		return switch (type) {
			case DefaultMode -> "Default installation";
			case SessionManagerMode -> "Session manager only";
			case ConnectionManagersMode -> "Network connectivity only";
			case ComponentMode -> "External component only";
		};
	}

	/** Admins that are not valid JIDs are left out; an unknown or unavailable database keeps the earlier one. */
	@Override
	public void process(Config config, Map<String, String> form) {
		// An unknown type name throws IllegalArgumentException, which SetupModule turns into a
		// 400.
		config.setConfigType(ConfigTypeEnum.valueOf(form.get("configType")));
		config.setDefaultVirtualDomain(form.get("virtualDomain"));
		List<BareJID> admins = new ArrayList<>();
		for (String jid : form.getOrDefault("admins", "").split(",")) {
			try {
				admins.add(BareJID.parse(jid.trim()));
			} catch (IllegalArgumentException e) {
				// not a JID: left out
			}
		}
		config.setAdmins(admins);
		config.setAdminPwd(form.get("adminPwd"));
		// The name must match a type that is also available; otherwise the earlier type stays.
		SchemaLoader.getAllSupportedTypes()
				.stream()
				.filter(type -> type.getName().equals(form.get("dbType")) && type.isAvailable())
				.findFirst()
				.ifPresent(config::setDbType);
	}
}
