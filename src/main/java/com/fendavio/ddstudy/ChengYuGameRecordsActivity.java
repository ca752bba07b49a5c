/*
 * Lists up to 50 saved idiom-chain game records, highest score first, as buttons. Tapping a button
 * copies that record's stored data into the text field. The query aliases info to name and data to
 * remark so each row fits BaseModel: name labels the button and remark holds the chain.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fendavio.ddstudy.actions.SQLiteDAO;

import hoq.core.models.BaseModel;

import java.util.List;

public class ChengYuGameRecordsActivity extends Activity {

    EditText etData;

    SQLiteDAO sqliteDAO;

    /*
     * 子条目点击 事件
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tag is the BaseModel attached when the button was built, so the listener can be
            // shared by all buttons.
            etData.setText(((BaseModel) v.getTag()).getRemark());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheng_yu_game_records);

        etData = (EditText) this.findViewById(R.id.editText_game_record_data);

        sqliteDAO = new SQLiteDAO(this);
        // 从 数据库中读取并显示
        List<BaseModel> records = sqliteDAO
                .loadData("select id, info as name, data as remark from chengyu_jielong_gamerecords order by score desc limit 50");

        LinearLayout llRecords = (LinearLayout) this.findViewById(R.id.linearLayout_game_reocrds);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One full-width button is created per record. With no saved games the layout stays empty.
        for (BaseModel record : records) {
            Button btnRecord = new Button(this);
            btnRecord.setText(record.getName());

            btnRecord.setTag(record);
            btnRecord.setOnClickListener(itemClickListener);

            llRecords.addView(btnRecord, lp);
        }
    }

}
