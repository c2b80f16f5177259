/*
 * Stand-in for the game's server, which is not part of this project and can't be had here.
 * It serves the REST calls of network/rest/MathGameInterface and UserInterface under /api/ on
 * 127.0.0.1, from players, tokens and comments held in memory. A mail it would send (a registered
 * player's password) is written to its log instead, as is each comment it takes.
 * Start: main(port), by the README's command; the tests start it in-process.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

public class GameServer {
    // Result codes, as util.AppData of the app names them.
    static final int SUCCESS = 1000, NICK_ALREADY_EXISTS = 1, LOGGED_IN_SUCCESSFULLY = 400, LOGIN_FAILED = 300,
            AUTH_FAILED_TO_REFRESH_TOKEN = 1009, EMAIL_ALERADY_EXISTS = 100;
    static final int PAGE_SIZE = 10, QUESTIONS = 10, FIRST_JOKERS = 3;

    static class Player {
        String id, accessToken, refreshToken, nick, email;
        Integer joker, point = 0, levelRecord = 0, dailychamp = 0, weeklychamp = 0, speedchamp = 0;
        Double speedRecord;
        Date intime = new Date();
        String totalLevel, weeklyLevel, dailyPoint, weeklyPoint;
        transient String password;
        transient List<long[]> results = new ArrayList<>(); // {time, points} of each level played
    }

    static class Question {
        String question, type, choice1, choice2;
        Integer answer, constant, answerChoice;
    }

    static class Result {
        Integer lvl, point, lives, joker;
        Double time;
    }

    final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    final Map<String, Player> players = new HashMap<>();
    /** Each comment taken, as "uid: comment". */
    public final List<String> comments = new ArrayList<>();
    final Random random = new Random();
    final PrintStream log;
    final HttpServer http;

    public GameServer(int port, PrintStream log) throws IOException {
        this.log = log;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
        server.start();
        System.out.println("Game server stand-in on http://127.0.0.1:" + server.port() + "/api/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getRawPath().substring("/api/".length()).split("/");
        for (int i = 0; i < p.length; i++) // a segment may hold Base64, whose '+' stays a '+'
            p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        synchronized (this) {
            answer = answer(p, body);
        }
        byte[] out = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 401 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The response body of one call, or null for an unknown access token (HTTP 401). */
    JsonObject answer(String[] p, String body) {
        String call = p[0] + "/" + p[1];
        JsonObject in = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
        switch (call) {
            case "math/player":
                return playerCall(p, in);
            case "security/accesstokennew":
                Player owner = players.values().stream().filter(x -> x.refreshToken.equals(p[2])).findFirst().orElse(null);
                if (owner == null)
                    return reply(AUTH_FAILED_TO_REFRESH_TOKEN, null);
                owner.accessToken = UUID.randomUUID().toString(); // the refresh token stays
                return reply(SUCCESS, owner);
        }
        Player player = byToken(p[p.length - 1]);
        if (player == null)
            return null;
        switch (call) {
            case "math/questionset":
                String[] levelJoker = new String(Base64.getDecoder().decode(p[2]), StandardCharsets.UTF_8).split(":");
                player.joker = Integer.valueOf(levelJoker[1]);
                JsonObject set = reply(SUCCESS, player);
                set.add("questionSet", gson.toJsonTree(questions(Integer.parseInt(levelJoker[0]))));
                return set;
            case "math/processlevel":
                Result r = gson.fromJson(in, Result.class);
                player.point += r.point;
                player.results.add(new long[]{System.currentTimeMillis(), r.point});
                player.levelRecord = Math.max(player.levelRecord, r.lvl);
                player.joker = r.joker;
                // A game over sends time 0; the speed record is the fastest level finished.
                if (r.lives > 0 && r.time > 0 && (player.speedRecord == null || r.time < player.speedRecord))
                    player.speedRecord = r.time;
                return reply(SUCCESS, null);
            case "math/lists":
                JsonObject list = reply(SUCCESS, null);
                list.add("mathGamePlayers", gson.toJsonTree(page(p[2], Integer.parseInt(p[3]))));
                return list;
            case "math/comment":
                comments.add(in.get("uid").getAsString() + ": " + in.get("comment").getAsString());
                log.println("Comment from " + comments.get(comments.size() - 1));
                return reply(SUCCESS, null);
        }
        throw new IllegalArgumentException("No such call: " + call);
    }

    JsonObject playerCall(String[] p, JsonObject in) {
        String nick = in.has("nick") ? in.get("nick").getAsString() : null;
        switch (p[2]) {
            case "newplayer":
                if (nickTaken(nick, null))
                    return reply(NICK_ALREADY_EXISTS, null);
                Player made = new Player();
                made.id = String.valueOf(players.size() + 1);
                made.accessToken = UUID.randomUUID().toString();
                made.refreshToken = UUID.randomUUID().toString();
                made.nick = nick;
                made.joker = FIRST_JOKERS;
                players.put(made.id, made);
                return reply(SUCCESS, made);
            case "login":
                String email = in.has("email") ? in.get("email").getAsString() : null;
                String password = in.has("password") ? in.get("password").getAsString() : null;
                for (Player x : players.values())
                    if (x.email != null && x.email.equals(email) && x.password.equals(password))
                        return reply(LOGGED_IN_SUCCESSFULLY, x);
                return reply(LOGIN_FAILED, null);
        }
        Player player = byToken(p[3]);
        if (player == null)
            return null;
        switch (p[2]) {
            case "update":
                if (nickTaken(nick, player))
                    return reply(NICK_ALREADY_EXISTS, null);
                player.nick = nick;
                return reply(SUCCESS, player);
            case "get":
                return reply(SUCCESS, player);
            case "getpass":
                String email = in.get("email").getAsString();
                if (players.values().stream().anyMatch(x -> x != player && email.equals(x.email)))
                    return reply(EMAIL_ALERADY_EXISTS, null);
                player.email = email;
                player.password = Integer.toString(100000 + random.nextInt(900000));
                log.println("Mail to " + player.email + ": your password is " + player.password);
                return reply(SUCCESS, null);
        }
        throw new IllegalArgumentException("No such call: math/player/" + p[2]);
    }

    boolean nickTaken(String nick, Player self) {
        return players.values().stream().anyMatch(x -> x != self && x.nick.equalsIgnoreCase(nick));
    }

    Player byToken(String accessToken) {
        return players.values().stream().filter(x -> x.accessToken.equals(accessToken)).findFirst().orElse(null);
    }

    /** A response with the result code and, where given, the player, its stats and its tokens. */
    JsonObject reply(int resultCode, Player player) {
        JsonObject o = new JsonObject();
        o.addProperty("httpStatus", 200);
        o.addProperty("resultCode", resultCode);
        if (player != null) {
            refreshStats();
            o.add("mathPlayer", gson.toJsonTree(player));
            o.addProperty("accessToken", player.accessToken);
            o.addProperty("refreshToken", player.refreshToken);
        }
        return o;
    }

    long pointsSince(Player x, int calendarField) {
        Calendar from = Calendar.getInstance();
        if (calendarField == Calendar.DAY_OF_WEEK)
            from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        return x.results.stream().filter(r -> r[0] >= from.getTimeInMillis()).mapToLong(r -> r[1]).sum();
    }

    /** Works out each player's daily and weekly points and its ranks in points and weekly points. */
    void refreshStats() {
        for (Player x : players.values()) {
            x.dailyPoint = String.valueOf(pointsSince(x, Calendar.DAY_OF_MONTH));
            x.weeklyPoint = String.valueOf(pointsSince(x, Calendar.DAY_OF_WEEK));
        }
        for (Player x : players.values()) {
            x.totalLevel = String.valueOf(1 + players.values().stream().filter(y -> y.point > x.point).count());
            x.weeklyLevel = String.valueOf(1 + players.values().stream()
                    .filter(y -> Long.parseLong(y.weeklyPoint) > Long.parseLong(x.weeklyPoint)).count());
        }
    }

    /** One page (from 1) of the players ordered for a list type; a page past the end is empty. */
    List<Player> page(String type, int page) {
        refreshStats();
        ToDoubleFunction<Player> value;
        switch (type) {
            case "daily": value = x -> Long.parseLong(x.dailyPoint); break;
            case "weekly": value = x -> Long.parseLong(x.weeklyPoint); break;
            case "record": value = x -> x.levelRecord; break;
            case "spd": value = x -> -x.speedRecord; break; // the fastest first
            default: value = x -> x.point;
        }
        return players.values().stream()
                .filter(x -> !type.equals("spd") || x.speedRecord != null)
                .sorted(Comparator.comparingDouble(value).reversed().thenComparing(x -> Integer.valueOf(x.id)))
                .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE)
                .collect(Collectors.toList());
    }

    /** A level's questions: keypad ones, and every third a two-choice one; numbers grow with the level. */
    List<Question> questions(int level) {
        List<Question> set = new ArrayList<>();
        for (int i = 0; i < QUESTIONS; i++) {
            int a = 1 + random.nextInt(5 * level + 5), b = 1 + random.nextInt(5 * level + 5);
            Question q = new Question();
            int op = random.nextInt(3);
            q.question = op == 0 ? a + " + " + b : op == 1 ? (a + b) + " - " + b : a + " x " + b;
            q.answer = op == 0 ? a + b : op == 1 ? a : a * b;
            q.constant = 10 * (op + 1);
            q.type = "clsc";
            if (i % 3 == 2) {
                q.type = "chcs";
                q.answerChoice = 1 + random.nextInt(2);
                String wrong = String.valueOf(q.answer + 1 + random.nextInt(3));
                q.choice1 = q.answerChoice == 1 ? q.answer.toString() : wrong;
                q.choice2 = q.answerChoice == 2 ? q.answer.toString() : wrong;
            }
            set.add(q);
        }
        return set;
    }
}
