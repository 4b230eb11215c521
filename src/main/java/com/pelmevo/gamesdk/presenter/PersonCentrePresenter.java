/*
 * Loads the person-centre data on each call and hands it to PersonCentreCallback. Server-side
 * failures and stream errors both go to the same error callback. The progress hooks have empty
 * bodies, so no loading indicator is shown for this request.
 */
package com.pelmevo.gamesdk.presenter;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.callback.PersonCentreCallback;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

public class PersonCentrePresenter{
    private PersonCentreCallback view;
    public PersonCentrePresenter(PersonCentreCallback view){
        this.view = view;
    }
    public void loadPersonCentre(){
        AccountApi.getInstance().getPersonCentre().retryWhen(new RetryWithDelay(2L, 500L))
                .compose(new RxTransformers<BaseResponse<PersonCentre>>().withProgress(new BaseCallback() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                }))
                .subscribe(new SafeSubscriber<BaseResponse<PersonCentre>>() {
                    @Override
                    public void onValue(BaseResponse<PersonCentre> response) {
                        // A response that parsed but was not successful reports the server's
                        // message through the same callback used for stream errors.
                        if(response.isSuccess()){
                            view.onPersonCentre(response.getResult());
                        }else{
                            view.onPersonCentreError(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Errors still left after retrying also reach onPersonCentreError. The
                        // text is the throwable's message: the status code, such as "500", when
                        // HttpUtil rejected the response, and possibly null for other errors.
                        view.onPersonCentreError(e.getMessage());
                    }
                });
    }
}
