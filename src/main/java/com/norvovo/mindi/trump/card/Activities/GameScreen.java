package com.norvovo.mindi.trump.card.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import org.json.JSONObject;

/**
 * The one- and two-deck table: GameScreen_3Deck's table with four seats, the player at the
 * bottom and the partner opposite (activity_gamescreen), its own handler, which Connection
 * prefers, and Activity_ScoreBoard at the end of a round.
 */
public class GameScreen extends GameScreen_3Deck {

    public static Handler handler;

    {
        MAX_PLAYERS = 4;
        tableLayout = R.layout.activity_gamescreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The table's handler is this screen's; the three-deck one stays free for its own table.
        handler = GameScreen_3Deck.handler;
        GameScreen_3Deck.handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Connection.getInstance().setHandler(handler);
    }

    @Override
    protected void finishActivity(boolean isFromBack) {
        // Leaving the table clears the handler, so a later three-deck table gets its events.
        if (isFromBack)
            handler = null;
        super.finishActivity(isFromBack);
    }

    @Override
    protected void openScoreBoard(JSONObject data) {
        Activity_ScoreBoard.allSeatData = allSeatData;
        Intent intent = new Intent(this, Activity_ScoreBoard.class);
        intent.putExtra("data", data.toString());
        startActivity(intent);
    }
}
