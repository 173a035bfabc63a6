package com.qualarex.brucezh.nmc.server;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.server.network.callback.TokenCall;
import com.qualarex.brucezh.nmc.server.network.callback.UserInfoCall;
import com.qualarex.brucezh.nmc.server.response.TokenRes;
import com.qualarex.brucezh.nmc.server.response.UserInfoRes;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;

import java.util.concurrent.Callable;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NmcActionTest extends AppTest {
    private final Object[] reply = new Object[2];

    private Callable<Boolean> replied() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null || reply[1] != null;
            }
        };
    }

    private TokenCall tokenCall() {
        return new TokenCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reply[1] = e;
            }

            @Override
            public void onResponse(TokenRes response, int id) {
                reply[0] = response;
            }
        };
    }

    @Test
    public void tokenThenMemberInfo() {
        NmcAction action = new NmcAction(context());
        action.getToken(PHONE, PASSWORD, "password", tokenCall());
        waitFor("the token", replied());
        TokenRes token = (TokenRes) reply[0];
        assertTrue(token.getAccess_token().length() > 0);
        UtilSP.put(context(), "access_token", token.getToken_type() + " " + token.getAccess_token());

        reply[0] = null;
        action.userInfo(new UserInfoCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reply[1] = e;
            }

            @Override
            public void onResponse(UserInfoRes response, int id) {
                reply[0] = response;
            }
        });
        waitFor("the member", replied());
        UserInfoRes member = (UserInfoRes) reply[0];
        assertEquals("张三", member.getName());
        assertEquals("4", member.getOrganizationId() + "");
        assertTrue(member.getDateOfEntry().startsWith("2005-07-01"));
        assertTrue(member.getRoles().contains("党员"));
    }

    @Test
    public void wrongPasswordReachesOnError() {
        new NmcAction(context()).getToken(PHONE, "wrong", "password", tokenCall());
        waitFor("the refusal", replied());
        assertNull(reply[0]);
        assertTrue(String.valueOf(reply[1]).contains("400"));
    }
}
