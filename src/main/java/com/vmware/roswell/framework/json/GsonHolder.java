/*
 * Holds the single Gson instance used for these formats, built once when the class is initialised
 * and handed out only through getGson. The instance pretty-prints its output and maps Java field
 * names to lower-case underscore keys for types handled by reflection. The types registered below
 * go through the custom adapters in this package instead, and several of those call back into the
 * context so that nested values reach their own adapters. getGson also registers the known
 * Credentials subtypes before returning the instance.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vmware.roswell.framework.auth.BasicAuthCredentials;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.IdentityConnectorCredentials;
import com.vmware.roswell.framework.auth.OAuthCredentials;
import com.vmware.roswell.framework.auth.vauth.VarAuthFlow;
import com.vmware.roswell.framework.auth.vauth.VarAuthFlowDeserializer;
import com.vmware.roswell.framework.auth.vauth.VarAuthOperation;
import com.vmware.roswell.framework.auth.vauth.VarAuthOperationDeserializer;
import com.vmware.roswell.framework.auth.vauth.VarAuthProperty;
import com.vmware.roswell.framework.auth.vauth.VarAuthPropertyDeserializer;
import com.vmware.roswell.framework.model.CardAction;
import com.vmware.roswell.framework.model.ConnectorStatus;
import com.vmware.roswell.framework.model.DiscoveryResponseData;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.model.HCSConnectorCardResponse;
import com.vmware.roswell.framework.model.HeroCard;
import com.vmware.roswell.framework.model.HeroCardResponseData;
import com.vmware.roswell.framework.model.TokenRefreshResponse;
import com.vmware.roswell.framework.storage.HCSConnectorStorageWrapper;

public class GsonHolder {
    /**
     * Private constructor: the class offers only static access.
     */
    private GsonHolder() {
    }

    /**
     * FieldNamingPolicy affects only reflectively handled fields, e.g. a field connectorId is
     * written and read as connector_id; the custom adapters spell out their own keys.
     * HCSConnector, Credentials and the storage wrapper each get a deserializer and a serializer
     * in two separate calls, and Gson uses both for the one type. A Gson instance does not change
     * after create and can be shared across threads.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            // Custom serializers and deserializers
            .registerTypeAdapter(HeroCardResponseData.HERO_CARD_RESPONSE_DATA_TYPE, new HeroCardResponseDeserializer())
            .registerTypeAdapter(HCSConnectorCardResponse.HCS_CONNECTOR_CARD_RESPONSE_TYPE, new HCSConnectorCardResponseDeserializer())
            .registerTypeAdapter(HeroCard.HERO_CARD_TYPE, new HeroCardDeserializer())
            .registerTypeAdapter(ConnectorStatus.CONNECTOR_STATUS_TYPE, new ConnectorStatusDeserializer())
            .registerTypeAdapter(HCSConnector.HCS_CONNECTOR_TYPE, new HCSConnectorDeserializer())
            .registerTypeAdapter(HCSConnector.HCS_CONNECTOR_TYPE, new HCSConnectorSerializer())
            .registerTypeAdapter(DiscoveryResponseData.DISCOVERY_RESPONSE_DATA_TYPE, new DiscoveryResponseDeserializer())
            .registerTypeAdapter(Credentials.TYPE, new CredentialsDeserializer())
            .registerTypeAdapter(Credentials.TYPE, new CredentialsSerializer())
            .registerTypeAdapter(HCSConnectorStorageWrapper.wrapperType, new HCSConnectorStorageWrapperDeserializer())
            .registerTypeAdapter(HCSConnectorStorageWrapper.wrapperType, new HCSConnectorStorageWrapperSerializer())
            .registerTypeAdapter(CardAction.CARD_ACTION_TYPE, new CardActionDeserializer())
            .registerTypeAdapter(TokenRefreshResponse.TOKEN_REFRESH_RESPONSE_TYPE, new TokenRefreshResponseDeserializer())
            .registerTypeAdapter(VarAuthFlow.FLOW_TYPE, new VarAuthFlowDeserializer())
            .registerTypeAdapter(VarAuthOperation.OPERATION_TYPE, new VarAuthOperationDeserializer())
            .registerTypeAdapter(VarAuthProperty.propertyType, new VarAuthPropertyDeserializer())
            .create();

    /**
     * Registers three name/type pairs with Credentials on every call, before returning the shared
     * instance. CredentialsDeserializer, CredentialsSerializer and
     * HCSConnectorStorageWrapperSerializer look types up by name with Credentials.findSubtype and
     * throw or warn when it returns null, so Credentials handling depends on the names registered
     * here.
     */
    public static Gson getGson() {
        Credentials.registerSubtype("OAuthCredentials", OAuthCredentials.OAUTH_CREDENTIALS_TYPE);
        Credentials.registerSubtype("BasicAuthCredentials", BasicAuthCredentials.BASIC_AUTH_CREDENTIALS_TYPE);
        Credentials.registerSubtype("IdentityConnectorCredentials", IdentityConnectorCredentials.IDENTITY_CONNECTOR_CREDENTIALS_TYPE);

        return GSON;
    }
}
